/*
 * Binder proxy for the sign-in service. It passes the binder and the interface descriptor to its
 * base proxy.
 */
package signin;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class AuthServiceClient extends zba {
    public AuthServiceClient(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

}
