/*
 * Immutable holder of a throwable with the event and subscriber passed to its constructor, stored
 * as `source` and `target`.
 */
package app.dispatch2;

public final class SubscriberExceptionEvent {

    public final Throwable error;

    public final Object source;

    public final Object target;

    public SubscriberExceptionEvent(Throwable throwable, Object causingEvent, Object causingSubscriber) {
        this.error = throwable;
        this.source = causingEvent;
        this.target = causingSubscriber;
    }

}
