/*
 * Follows a started/stopped state. Each start replaces any running AccountExpiryTimer with a new
 * one built on this counter and resets lastRemaining to Long.MAX_VALUE. Each stop cancels the
 * timer and clears it.
 */
package app.support;

import app.clash.config.StateListener;
import app.sync.AccountExpiryTimer;

public final class UsageCounter implements StateListener {
    public static UsageCounter instance;
    public AccountExpiryTimer timer;
    public long usedMillis;
    public long lastRemaining;

    @Override
    public final void onStateChanged(final boolean started) {
        if (started) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            lastRemaining = Long.MAX_VALUE;
            timer = new AccountExpiryTimer(this);
            timer.start();
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
