/*
 * Declares the callback that ClashStateManager uses to announce that the core started or stopped.
 */
package app.clash.config;

public interface StateListener {
    /**
     * Called by setRunning only when the flag actually changes, with the new value.
     */
    void onStateChanged(boolean running);
}
