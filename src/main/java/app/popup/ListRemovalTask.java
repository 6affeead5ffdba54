package app.popup;

import io.reactivex.functions.Action;

/**
 * Runs when a popup's work ends (doFinally) and takes its subscription off the owner's pending
 * list; kind 0 is VipActivityChecker's.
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
        switch (kind) {
            case 0:
                ((VipActivityChecker) owner).pendingActivities.remove(subscription);
                return;
        }
    }
}
