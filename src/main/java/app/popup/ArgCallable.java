/*
 * Defers building a buy-VIP popup until the queue calls it. call returns a Single that, once
 * subscribed, runs MultiTaskHandler kind 0 through TaskAdapter 26 with the stored owner,
 * subscription and item list.
 */
package app.popup;

import app.tasks.TaskAdapter;
import app.web.handlers.MultiTaskHandler;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The work of a popup that waits its turn in the popup queue. Kind 0 (DispatchingCallback 28):
 * the buy-VIP popup of the given plan items, built by MultiTaskHandler (owner VipActivityChecker,
 * the pending subscription, the items), shown over the activity in front; the queue moves on when
 * it closes.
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
        // subscribeOn the main thread makes the popup's creation run there, whatever thread
        // subscribes. argument must be a List, and kind is not read.
        return Single.create(new TaskAdapter(new MultiTaskHandler(owner, subscription, (List) argument, 0), 26))
                .subscribeOn(AndroidSchedulers.mainThread());
    }
}
