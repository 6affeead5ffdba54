/*
 * Drops the first remaining values and forwards every later one; completion and errors pass
 * straight through. Example: with a count of 1, the first value is dropped and all later ones are
 * delivered. A negative count is never zero, so every value would be dropped.
 */
package app.rx;

import app.disposables.HandleRules;
import app.handles.CancelHandle;
import app.rx2.StreamObserver;

public final class SkipObserver implements StreamObserver, CancelHandle {
    public final StreamObserver downstream;
    public CancelHandle upstream;
    public long remaining;

    public SkipObserver(StreamObserver streamObserver, long count) {
        this.downstream = streamObserver;
        this.remaining = count;
    }

    @Override
    public final void onSubscribe(CancelHandle upstream) {
        if (HandleRules.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }

    @Override
    public final void onNext(Object value) {
        // Decrements only while nonzero, so once it reaches 0 it stays there and every later value
        // is forwarded.
        long left = this.remaining;
        if (left != 0) {
            this.remaining = left - 1;
        } else {
            this.downstream.onNext(value);
        }
    }

    @Override
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }
}
