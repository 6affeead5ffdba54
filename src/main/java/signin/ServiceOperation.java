/*
 * Sends a sign-in service request over Binder. The request runs under the sign-in API for the
 * given client. When the base class runs doExecute, the connected client supplies the service
 * proxy and its data. A ResultCallback bound to this operation receives the reply. The mode picks
 * the transaction: mode 0 uses code 102, and any other mode uses code 103 with callback variant 1.
 * On failure the Status itself becomes the result.
 */
package signin;

import android.os.Parcel;
import android.os.RemoteException;

import auth.AuthApis;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.s_2;
import com.google.android.gms.internal.auth_api.zba;
import com.google.android.gms.internal.auth_api.zbc;

public final class ServiceOperation extends com.google.android.gms.common.api.internal.d_2 {
    /**
     * Selects the transaction. Mode 0 maps to code 102 and callback variant 0. Every other value
     * maps to code 103 and variant 1.
     */
    public final int mode;

    public ServiceOperation(o client, int mode) {
        super(AuthApis.SIGN_IN_API, client);
        this.mode = mode;
    }

    @Override // com.google.android.gms.common.api.internal.d_2
    public final s_2 createFailedResult(Status status) {
        int mode = this.mode;
        // Status is returned as the result object, so callers of a failed operation get the
        // failure Status back unchanged.
        return status;
    }

    @Override // com.google.android.gms.common.api.internal.d_2
    public final void doExecute(com.google.android.gms.common.api.b_2 apiClient) throws RemoteException {
        int mode = this.mode;
        ResultStep step = (ResultStep) apiClient;
        // Both branches build the parcel the same way: the callback first, then step.data. The
        // order matters because the remote side reads the parcel in that order. Only the callback
        // variant and the transaction code differ between them.
        switch (mode) {
            case 0:
                zba signInService = (AuthServiceClient) step.getService();
                ResultCallback callback = new ResultCallback(this, 0);
                Parcel parcel = signInService.zba();
                zbc.zbd(parcel, callback);
                zbc.zbc(parcel, step.data);
                signInService.zbb(102, parcel);
                return;
            default:
                zba signInService2 = (AuthServiceClient) step.getService();
                ResultCallback callback2 = new ResultCallback(this, 1);
                Parcel parcel2 = signInService2.zba();
                zbc.zbd(parcel2, callback2);
                zbc.zbc(parcel2, step.data);
                signInService2.zbb(103, parcel2);
                return;
        }
    }
}
