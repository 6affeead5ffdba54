package app.tasks;

/**
 * A task that waits in {@link app.events.EventHolder} until the start-up config arrives.
 */
public interface PendingTask {
}
