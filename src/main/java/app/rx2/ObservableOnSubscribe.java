package app.rx2;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import operators.ObservableEmitter;

import java.io.IOException;

/**
 * Called with an emitter. It may throw the listed checked exceptions, which the caller must
 * handle.
 */
public interface ObservableOnSubscribe {
    void checkPermissions(ObservableEmitter emitter) throws PackageManager.NameNotFoundException, RemoteException, IOException;
}
