// Stand-in for androidx.credentials (Credential Manager, not served on Maven Central): a credential of a type with its data.
package androidx.credentials;

import android.os.Bundle;

/** A credential handed back by the Credential Manager: its type and its data. */
public abstract class Credential {
    public final String type;
    public final Bundle data;

    protected Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
