/*
 * Wraps one greenrobot EventBus instance that the app's shared bus posts through; it only holds
 * the bus and adds no logic.
 */
package delegates;

/**
 * The served EventBus behind the app's shared bus (app.dispatch2.EventBus): events posted there go
 * to its subscribers, found through the subscriber indexes registered at start-up.
 */
public final class EventDelegate {
    public final org.greenrobot.eventbus.EventBus bus;

    public EventDelegate(org.greenrobot.eventbus.EventBus bus) {
        this.bus = bus;
    }
}
