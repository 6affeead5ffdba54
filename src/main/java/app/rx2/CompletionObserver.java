/*
 * Callbacks for a source that only completes or fails, with no values.
 */
package app.rx2;

import io.reactivex.disposables.Disposable;

public interface CompletionObserver {
    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
