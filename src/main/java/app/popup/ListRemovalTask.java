/*
 * Removes a finished popup's subscription from its owner's pending list. Used as a doFinally
 * action, it runs after success, error or disposal alike.
 */
package app.popup;

import io.reactivex.functions.Action;

/**
 * Drops a popup's subscription from its owner's pending list once its work ends (doFinally):
 * kind 0 from VipActivityChecker.pendingActivities, kind 1 from NoticePopupManager.pending.
 */
public final class ListRemovalTask implements Action {
    public final int kind;
    public final Object owner;
    public final CancellableSubscription subscription;

    public ListRemovalTask(int kind, Object owner, CancellableSubscription subscription) {
        this.kind = kind;
        this.owner = owner;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // Kind 0 casts owner to VipActivityChecker; any other kind treats it as a
        // NoticePopupManager.
        if (kind == 0) {
            ((VipActivityChecker) owner).pendingActivities.remove(subscription);
        } else {
            ((NoticePopupManager) owner).pending.remove(subscription);
        }
    }
}
