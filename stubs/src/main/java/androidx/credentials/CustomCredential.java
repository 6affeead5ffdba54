// Stand-in for androidx.credentials (Credential Manager): a credential of a provider's own type (the Google ID token one).
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    public CustomCredential(String type, Bundle data) {
        // Unlike androidx, empty types pass.
        super(type, data);
    }
}
