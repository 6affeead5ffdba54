package app.network;

import app.login.DispatchingCallback;
import observable.ScheduledObservable;
import operators.DeferredObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;

public final class RequestTracker {
    /**
     * Tracks calls in flight. LinkedList is not thread-safe, so all access must synchronize on
     * this list.
     */
    public static final LinkedList<RequestTracker> activeCalls = new LinkedList<>();

    /**
     * Wraps the source in a deferred observable and subscribes it on the IO scheduler.
     */
    public static ScheduledObservable retainUntilDone(final ScheduledObservable source) {
        final DeferredObservable wrapped = new DeferredObservable(new DispatchingCallback(source, 6), 1);
        return wrapped.subscribeOn(Schedulers.io());
    }
}
