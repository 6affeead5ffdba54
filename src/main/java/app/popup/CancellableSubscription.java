package app.popup;

import io.reactivex.disposables.Disposable;

/**
 * One popup waiting to be shown over the main screen (buy-VIP, notices): the subscription doing
 * its work, which the screen cancels when it leaves the front. {@code cancelled} is set once the
 * popup is on screen; {@code disposed} once it has been cancelled.
 */
public final class CancellableSubscription {
    public Disposable disposable;
    public boolean cancelled;
    public boolean disposed;

    /** Keeps the subscription; one that arrives after a cancel is disposed at once. */
    public void attach(Disposable subscription) {
        if (disposed) {
            subscription.dispose();
            return;
        }
        disposable = subscription;
    }

    public void add(Disposable subscription) {
        attach(subscription);
    }

    public void cancel() {
        disposed = true;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
