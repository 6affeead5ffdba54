/*
 * Singleton Completable that gives each observer EmptyDisposable.NEVER on subscribe and then never
 * signals completion or error.
 */
package app.rx.internal;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

// Completable that never completes
public final class NeverCompletable extends Completable {
    public static final NeverCompletable INSTANCE = new NeverCompletable();

    @Override
    public void subscribeActual(CompletableObserver observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
