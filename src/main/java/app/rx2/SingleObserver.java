/*
 * Callbacks for a source that delivers one value or one error.
 */
package app.rx2;

import io.reactivex.disposables.Disposable;

public interface SingleObserver {
    void onSubscribe(Disposable d);

    void onError(Throwable e);

    void onSuccess(Object value);
}
