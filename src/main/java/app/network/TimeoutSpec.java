/*
 * Timeout amount and unit carried as a request tag; toString gives, for example,
 * "Timeout{value=500, unit=MILLISECONDS}".
 */
package app.network;

import java.util.concurrent.TimeUnit;

public abstract class TimeoutSpec {
    public final int value;
    public final TimeUnit unit;

    public TimeoutSpec(int value, TimeUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public final String toString() {
        return "Timeout{"
                + "value=" + value + ", "
                + "unit=" + unit
                + "}";
    }
}
