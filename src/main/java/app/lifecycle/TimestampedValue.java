/*
 * Immutable pair of a long timestamp and a DispatchTask, both set once.
 */
package app.lifecycle;

import app.task.DispatchTask;

public final class TimestampedValue {
    public final long timestamp;
    public final DispatchTask task;

    public TimestampedValue(long timestamp, DispatchTask dispatchTask) {
        this.timestamp = timestamp;
        this.task = dispatchTask;
    }
}
