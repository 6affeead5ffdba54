/*
 * Holds Lottie image assets keyed by id, a base path that is made to end with a slash, and an
 * application context taken from the callback when the callback is a View. putBitmap sets an
 * asset's bitmap under a static lock shared by every instance.
 */
package ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

import com.airbnb.lottie.LottieImageAsset;

public final class ImageCache {
    public static final Object lock = new Object();
    public final String baseUrl;
    public final Context context;
    public final Map entries;

    public ImageCache(Drawable.Callback callback, String baseUrl, Map entries) {
        // A null or empty base stays as is, while "images" becomes "images/".
        if (TextUtils.isEmpty(baseUrl) || baseUrl.charAt(baseUrl.length() - 1) == '/') {
            this.baseUrl = baseUrl;
        } else {
            this.baseUrl = baseUrl + '/';
        }
        this.entries = entries;
        // Callbacks that are not Views leave the context null.
        if (callback instanceof View) {
            this.context = ((View) callback).getContext().getApplicationContext();
        } else {
            this.context = null;
        }
    }

    /**
     * The key must already be present in entries, because a missing key yields null and the cast
     * call then throws.
     */
    public final void putBitmap(String key, Bitmap bitmap) {
        synchronized (lock) {
            ((LottieImageAsset) this.entries.get(key)).setBitmap(bitmap);
        }
    }
}
