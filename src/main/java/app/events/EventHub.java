/*
 * A lazily created process-wide holder whose pending field is public, unset until a caller assigns
 * it, and read or replaced directly.
 */
package app.events;

import java.util.List;

/**
 * Holds the work that waits for a sign-in response: ActionHandler 14 lets the response through
 * once per pending item, zipped into one emission. Null or empty while nothing waits.
 */
public final class EventHub {
    public static EventHub instance;
    public List pending;

    public static EventHub getInstance() {
        if (instance == null) {
            instance = new EventHub();
        }
        return instance;
    }
}
