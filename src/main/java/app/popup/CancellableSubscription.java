/*
 * Holds the one disposable of a queued popup's work and ends it on cancel. After cancel, anything
 * added is ended at once, so work that starts late cannot show the popup.
 */
package app.popup;

import io.reactivex.disposables.Disposable;

/**
 * One popup waiting its turn (a notice of NoticePopupManager, the buy-VIP activity of
 * VipActivityChecker). cancelled is set once the popup has been shown; cancel() ends the work that
 * would still show it, and disposed then stays true.
 */
public final class CancellableSubscription {
    public boolean cancelled;
    public boolean disposed;
    public Disposable disposable;

    /** Keeps the subscription of the popup's work; one added after cancel() is ended at once. */
    public void add(Disposable disposable) {
        if (disposed) {
            disposable.dispose();
            return;
        }
        this.disposable = disposable;
    }

    public void attach(Disposable disposable) {
        add(disposable);
    }

    public void cancel() {
        // disposed is set before disposing, and a second cancel finds no disposable left to end.
        disposed = true;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
