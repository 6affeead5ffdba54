/*
 * Rx Action whose behaviour depends on kind. Kind 0 removes a RequestTracker from the shared
 * active-calls list. Any other kind posts the payload Runnable to the Android main thread. The
 * payload must match the kind, or the cast throws ClassCastException.
 */
package app.network;

import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedList;
import io.reactivex.Scheduler;

public final class CleanupAction implements Action {

    public final int kind;

    public final Object payload;

    public CleanupAction(
            final Object payload,
            final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final RequestTracker tracker = (RequestTracker) this.payload;
                final LinkedList<RequestTracker> calls = RequestTracker.activeCalls;
                // This locks on the list itself, the same monitor ResultConsumer uses, so removals
                // from the two classes never overlap.
                synchronized (calls) {
                    calls.remove(tracker);
                }
                return;

            default:
                final Scheduler scheduler = AndroidSchedulers.mainThread();
                final Runnable runnable = (Runnable) this.payload;
                scheduler.scheduleDirect(runnable);
                return;
        }
    }
}
