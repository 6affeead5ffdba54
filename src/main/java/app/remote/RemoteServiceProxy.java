/*
 * Wraps the binder that the connection supplies and returns it unchanged; it declares no remote
 * calls of its own.
 */
package app.remote;

import android.os.IBinder;

/**
 * The remote service over a binder from another process.
 */
public final class RemoteServiceProxy implements IRemoteService {
    private final IBinder binder;

    public RemoteServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
