package app.rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import reactive.SingleObserver;

/**
 * Observer that either re-emits a Completable's terminal signal on a Scheduler (kind 0)
 * or subscribes to a Single and relays its result to a SingleObserver (kind 1).
 */
public final class CompletableRelay extends AtomicReference
        implements CompletableObserver, Disposable, Runnable, SingleObserver {

    /**
     * kind decides how the untyped fields below are cast; a wrong kind would cause a
     * ClassCastException.
     */
    public final int kind; // 0 = Completable-to-Completable, 1 = Single-to-Single

    /**
     * For kind 0: the receiving CompletableObserver.
     * For kind 1: the receiving SingleObserver.
     */
    public final Object downstream;

    /**
     * For kind 0: the Scheduler on which to emit the terminal signal.
     * For kind 1: the SequentialDisposable disposed together with this observer.
     */
    public final Object upstream;

    /**
     * For kind 0: the pending error, if any.
     * For kind 1: the upstream Single to subscribe to.
     */
    public Object error;

    public CompletableRelay(CompletableObserver downstream, Scheduler scheduler) {
        this.kind = 0;
        this.downstream = downstream;
        this.upstream = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        switch (kind) {
            case 0:
                // setOnce rejects a second upstream, and the downstream observer is told about
                // this relay only once.
                if (DisposableHelper.setOnce(this, d)) {
                    ((CompletableObserver) downstream).onSubscribe(this);
                }
                break;
            default:
                DisposableHelper.setOnce(this, d);
                break;
        }
    }

    @Override
    public void onComplete() {
        // The completion is moved onto the scheduler; replace swaps in the scheduled task so
        // dispose can cancel it.
        DisposableHelper.replace(this, ((Scheduler) upstream).scheduleDirect(this));
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 0:
                DisposableHelper.dispose(this);
                break;
            default:
                DisposableHelper.dispose(this);
                SequentialDisposable sd = (SequentialDisposable) upstream;
                DisposableHelper.dispose(sd);
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 0:
                // The error is stored first so that run, on the scheduler thread, can read it.
                error = e;
                DisposableHelper.replace(this, ((Scheduler) upstream).scheduleDirect(this));
                break;
            default:
                ((SingleObserver) downstream).onError(e);
                break;
        }
    }

    @Override
    public void onSuccess(Object value) {
        ((SingleObserver) downstream).onSuccess(value);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Completable: emit the terminal signal
                Throwable ex = (Throwable) error;
                CompletableObserver obs = (CompletableObserver) downstream;
                if (ex != null) {
                    // The error is cleared before it is delivered so a second run completes
                    // instead of repeating it.
                    error = null;
                    obs.onError(ex);
                } else {
                    obs.onComplete();
                }
                break;
            }
            default: {
                // Single: subscribe to the upstream Single
                ((Single) error).subscribe(this);
                break;
            }
        }
    }

    public CompletableRelay(SingleObserver downstream, Single source) {
        this.kind = 1;
        this.downstream = downstream;
        this.error = source;
        // Kind 1 owns this SequentialDisposable, which is disposed together with the relay.
        this.upstream = new SequentialDisposable();
    }
}
