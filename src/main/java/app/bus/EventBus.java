/*
 * getInstance makes the one registry on the first call. dialogs is a raw map, so its key and value
 * types come only from how callers use it.
 */
package app.bus;

import java.util.WeakHashMap;

/**
 * The VPN-restart-failed alert shown on each activity, at most one per activity; weak keys let a
 * destroyed activity go.
 */
public final class EventBus {
    public static EventBus instance;
    public final WeakHashMap dialogs = new WeakHashMap();

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }
}
