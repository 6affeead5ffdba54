/*
 * Timeout spec whose unit is fixed to milliseconds, e.g. ofMillis(1500) gives amount 1500 in
 * TimeUnit.MILLISECONDS.
 */
package app.network;

import java.util.concurrent.TimeUnit;

public final class MillisTimeout extends TimeoutSpec {
    public static MillisTimeout ofMillis(int i) {
        return new MillisTimeout(i, TimeUnit.MILLISECONDS);
    }

    public MillisTimeout(int i, TimeUnit timeUnit) {
        super(i, timeUnit);
    }
}
