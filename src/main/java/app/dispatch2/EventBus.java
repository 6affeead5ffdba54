/*
 * Creates one shared wrapper on the first getSharedOne or getInstance call and returns that same
 * instance afterwards; getInstance only forwards to getSharedOne.
 */
package app.dispatch2;

import delegates.EventDelegate;

/**
 * The app's shared event bus; its delegate is the served default EventBus.
 */
public final class EventBus {
    public static EventBus sharedOne;
    public final Object delegate = new EventDelegate(org.greenrobot.eventbus.EventBus.getDefault());

    public static EventBus getSharedOne() {
        if (sharedOne == null) {
            sharedOne = new EventBus();
        }
        return sharedOne;
    }

    public static EventBus getInstance() {
        return getSharedOne();
    }
}
