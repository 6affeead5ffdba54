package app.refs;

/**
 * A mutable reference to one value, shared between a caller and the task it queues
 * (MultiTaskHandler's queued entry writes its id here).
 */
public final class ValueHolder {
    public Object value;
}
