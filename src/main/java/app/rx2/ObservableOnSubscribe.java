/*
 * A single callback that receives a SingleEmitter and may fail with package lookup, remote call or
 * I/O exceptions.
 */
package app.rx2;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import io.reactivex.SingleEmitter;

import java.io.IOException;

public interface ObservableOnSubscribe {
    void checkPermissions(SingleEmitter emitter) throws PackageManager.NameNotFoundException, RemoteException, IOException;
}
