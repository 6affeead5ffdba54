/*
 * Gives subclasses one helper that builds a Kotlin lazy value from a numeric thread-safety mode
 * and an initializer.
 */
package common;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

/**
 * Base of the persisted stores of app.datacenter.store.
 */
public abstract class Store {
    /**
     * A value made by {@code initializer} on first use; {@code mode} is the ordinal of its
     * {@link LazyThreadSafetyMode} (the Clash enums pass 2: made without locking).
     */
    public static Lazy createLazy(int mode, Function0 initializer) {
        // mode indexes LazyThreadSafetyMode's values in declaration order (0 SYNCHRONIZED, 1
        // PUBLICATION, 2 NONE); any other number throws ArrayIndexOutOfBoundsException.
        return LazyKt.lazy(LazyThreadSafetyMode.values()[mode], initializer);
    }
}
