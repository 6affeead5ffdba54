/*
 * Hands the class, its handler methods and a false flag to SimpleSubscriberInfo, and keeps the
 * class in a public field of its own as well.
 */
package app.events;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * One class's entry in an event bus index: its handler methods, found without reflection.
 */
public final class SubscriberInfo extends SimpleSubscriberInfo {
    public final Class subscriberClass;

    public SubscriberInfo(Class subscriberClass, SubscriberMethodInfo[] methods) {
        super(subscriberClass, false, methods);
        this.subscriberClass = subscriberClass;
    }
}
