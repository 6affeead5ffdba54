package app.rx.internal;

import disposal.EmptyDisposable;

import reactive.Completable;
import reactive.CompletableObserver;

// Completable that never completes
public final class NeverCompletable extends Completable {
    /**
     * Shared stateless instance; subscribers receive onSubscribe and then no terminal event.
     */
    public static final NeverCompletable INSTANCE = new NeverCompletable();

    @Override
    public void subscribeActual(CompletableObserver observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
