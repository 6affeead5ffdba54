/*
 * A single shared stopwatch: every caller gets the same instance through i(), so an o() from one
 * screen restarts the count for all of them.
 */
package com.bumptech.glide.manager;

import android.os.SystemClock;

/**
 * The app's own stopwatch for the cost logs of screens (not Glide's): o() starts it, f() gives
 * the milliseconds since the last start.
 */
public final class r_2 {
    private static final r_2 instance = new r_2();
    /**
     * Set when the class loads, so f() before any o() counts from then.
     */
    private long start = SystemClock.elapsedRealtime();

    public static r_2 i() {
        return instance;
    }

    public void o() {
        start = SystemClock.elapsedRealtime();
    }

    public long f() {
        return SystemClock.elapsedRealtime() - start;
    }
}
