/*
 * Holds the shared list of in-flight trackers, which CleanupAction and ResultConsumer lock on
 * itself when they remove entries. retainUntilDone wraps a source Single in Single.create with
 * DispatchingCallback (kind 6) and subscribes it on io.
 */
package app.network;

import app.login.DispatchingCallback;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;

public final class RequestTracker {
    public static final LinkedList<RequestTracker> activeCalls = new LinkedList<>();

    public static Single retainUntilDone(final Single source) {
        final Single wrapped = Single.create(new DispatchingCallback(source, 6));
        return wrapped.subscribeOn(Schedulers.io());
    }
}
