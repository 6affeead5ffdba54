package app.remote;

import android.os.IInterface;

/**
 * The Clash core's remote service as the app holds it once bound.
 */
public interface IRemoteService extends IInterface {
}
