/*
 * A single mutable flag, shared by reference between the code that sets it and the code that reads
 * it.
 */
package app.state;

/**
 * Whether a lifecycle owner is between its ON_START and ON_STOP; LifecycleObserverAdapter keeps it.
 */
public final class ForegroundState {
    public boolean started;
}
