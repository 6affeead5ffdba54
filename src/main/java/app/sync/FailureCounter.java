/*
 * Error consumer shared by all of one ServerTask's server probes. Each failure adds one to a
 * common Counter; once the count reaches total, the emitter fails with that last error. Both kinds
 * behave the same.
 */
package app.sync;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import java.util.Objects;

import util.Counter;

public final class FailureCounter implements Consumer {
    public final int kind;
    public final Counter counter;
    /**
     * Number of probes sharing the counter.
     */
    public final int total;
    public final SingleEmitter observer;

    public FailureCounter(Counter counter, int total, SingleEmitter observer, int kind) {
        this.kind = kind;
        this.counter = counter;
        this.total = total;
        this.observer = observer;
    }

    @Override
    public void accept(Object error) {
        Throwable t = (Throwable) error;
        switch (this.kind) {
            case 0: {
                Counter counter = this.counter;
                Object raw = counter.value;
                Objects.requireNonNull(raw);
                // The counter holds a boxed Integer; e.g. with total 3, the first two failures
                // only count and the third calls onError.
                int next = ((Integer) raw).intValue() + 1;
                counter.value = next;
                if (next >= total) {
                    ((SingleEmitter) observer).onError(t);
                }
                return;
            }
            default: {
                Counter counter = this.counter;
                Object raw = counter.value;
                Objects.requireNonNull(raw);
                int next = ((Integer) raw).intValue() + 1;
                counter.value = next;
                if (next >= total) {
                    ((SingleEmitter) observer).onError(t);
                }
                return;
            }
        }
    }
}
