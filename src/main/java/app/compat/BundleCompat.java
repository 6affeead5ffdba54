/*
 * A single static lookup of a Uri stored under the Google ID library's profile-picture key, read
 * through androidx's type-checked getParcelable.
 */
package app.compat;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the Google ID credential's profile picture from its data (API 33 and later).
 */
public final class BundleCompat {
    private BundleCompat() {
    }

    public static Uri getProfilePictureUri(Bundle bundle) {
        return androidx.core.os.BundleCompat.getParcelable(bundle,
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }
}
