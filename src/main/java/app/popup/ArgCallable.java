package app.popup;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.Callable;

import app.util2.CommonUtils;
import app.web.handlers.MultiTaskHandler;

/**
 * The work of a popup that waits for the main screen. Kind 0 (DispatchingCallback 28): hands the
 * buy-VIP popup of the given plan items to the activity in front, on the main thread; the popup
 * is built by MultiTaskHandler as its dialog provider (owner VipActivityChecker, the pending
 * subscription, the items). A subscription cancelled before then shows nothing.
 */
public final class ArgCallable implements Callable<Object> {
    public final Object owner;
    public final CancellableSubscription subscription;
    public final Object argument;
    public final int kind;

    public ArgCallable(Object owner, CancellableSubscription subscription, Object argument, int kind) {
        this.owner = owner;
        this.subscription = subscription;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            default:
                CommonUtils.runWithActivity(activity -> {
                    if (!subscription.disposed) {
                        new MultiTaskHandler(owner, subscription, (List) argument, 0).showVipDialog((Activity) activity, null);
                    }
                });
                return Boolean.TRUE;
        }
    }
}
