/*
 * Completable whose subscribe behavior is chosen by kind. Kind 0 asks a Callable for a
 * CompletableSource and subscribes the observer to it. Kind 1 signals the stored Throwable. Any
 * other kind wraps the observer in an ObserverAdapter and subscribes it to the stored Observable.
 * The source object must match the kind, or the casts in subscribeActual throw ClassCastException.
 */
package app.rx.internal;

import java.util.concurrent.Callable;

import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.exceptions.Exceptions;

import observers.ObserverAdapter;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;

/**
 * Completable that, depending on kind, subscribes to a CompletableSource supplied by a Callable,
 * signals a stored error, or relays another source.
 */
public final class DeferredCompletable extends Completable {
    public final int kind;

    public final Object source;

    public DeferredCompletable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribeActual(CompletableObserver observer) {
        switch (kind) {
            case 0: {
                CompletableSource cs;
                try {
                    Object callable = ((Callable) source).call();
                    // A null CompletableSource becomes a NullPointerException, which the catch
                    // below delivers to the observer.
                    ObjectHelper.requireNonNull(callable, "The completableSupplier returned a null CompletableSource");
                    cs = (CompletableSource) callable;
                } catch (Throwable ex) {
                    // Fatal errors are rethrown to the caller, and only non-fatal ones are
                    // delivered as onError.
                    Exceptions.throwIfFatal(ex);
                    // The observer receives onSubscribe before onError, so the terminal signal
                    // follows a subscription.
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onError(ex);
                    return;
                }
                // Subscribing sits outside the try, so an exception thrown by cs.subscribe
                // propagates to the caller instead of becoming onError.
                cs.subscribe(observer);
                break;
            }
            case 1: {
                // Error: signal the stored throwable
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError((Throwable) source);
                break;
            }
            default: {
                // Source converted to Completable
                ObserverAdapter adapted = new ObserverAdapter(observer, 2);
                ((Observable) source).subscribe(adapted);
                break;
            }
        }
    }
}
