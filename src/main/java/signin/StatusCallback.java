/*
 * Binder interface whose two callbacks each receive a Status: one for errors, one for results.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    public void onStatusError(Status status);

    public void onStatusResult(Status status);
}
