/*
 * Callers subscribe to awaitReady and act on its emission instead of checking readiness
 * themselves.
 */
package homeui;

import io.reactivex.Observable;

/**
 * The host of the main screen's fragments: emits once the screen is ready, so that a click made
 * before that runs when it is.
 */
public interface PendingCallbacks {
    Observable awaitReady();
}
