/*
 * Maps every timer tick to the same delay picked in advance, widened to a long, so a node's
 * reported delay stays fixed whatever value the timer emits.
 */
package app.clash.config;

import io.reactivex.functions.Function;

/**
 * Gives the delay drawn in advance for a node measured from its configured range, whatever the
 * timer emits (SpeedTestManager).
 */
public final class FixedDelayMapper implements Function<Object, Object> {
    public final int delay;
    public final int kind;

    public FixedDelayMapper(int delay, int kind) {
        this.delay = delay;
        this.kind = kind;
    }

    @Override
    public Object apply(Object ignored) {
        return (long) delay;
    }
}
