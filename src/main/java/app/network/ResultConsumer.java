/*
 * Completes a SingleEmitter for a tracked request. Kind 0 treats the value as a success, and any
 * other kind treats it as a Throwable and signals an error. Both paths remove the owner from the
 * active-calls list under its lock before signalling, so subscribers only see the result once the
 * tracker is gone.
 */
package app.network;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;

public final class ResultConsumer implements Consumer {

    public final int kind;

    public final SingleEmitter callback;
    public final RequestTracker owner;

    public ResultConsumer(
            final RequestTracker owner,
            final SingleEmitter callback,
            final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * This holds the monitor only for the removal; onSuccess runs after the lock is released, so
     * subscriber code never runs while holding it.
     */
    private void finish(final Object value) {
        final RequestTracker tracker = this.owner;
        final SingleEmitter emitter = this.callback;
        final LinkedList<RequestTracker> calls = RequestTracker.activeCalls;
        synchronized (calls) {
            calls.remove(tracker);
        }

        final SingleEmitter observer = emitter;
        observer.onSuccess(value);
    }

    @Override
    public final void accept(final Object value) {
        switch (this.kind) {
            case 0:
                this.finish(value);
                return;

            default:
                final RequestTracker tracker = this.owner;
                final SingleEmitter emitter = this.callback;
                // With a non-zero kind the value must be a Throwable, or this cast throws
                // ClassCastException.
                final Throwable throwable = (Throwable) value;
                final LinkedList<RequestTracker> calls = RequestTracker.activeCalls;
                synchronized (calls) {
                    calls.remove(tracker);
                }

                final SingleEmitter observer = emitter;
                observer.onError(throwable);
                return;
        }
    }

}
