/*
 * Callbacks for a source that emits values, then completes or fails.
 */
package app.rx2;

import io.reactivex.disposables.Disposable;

public interface StreamObserver {
    void onSubscribe(Disposable d);

    void onNext(Object value);

    void onError(Throwable e);

    void onComplete();
}
