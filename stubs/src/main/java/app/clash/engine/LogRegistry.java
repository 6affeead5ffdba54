// Part of the Clash core stand-in: where log listeners are registered (the engine is one).
package app.clash.engine;

/** Takes listeners for the engine's log lines. */
public interface LogRegistry {
    void registerListener(LogListener listener);

    void unregisterListener(LogListener listener);
}
