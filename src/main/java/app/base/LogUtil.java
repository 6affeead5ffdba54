/*
 * A static facade over android.util.Log that formats each line from the shared config and prints
 * it under the caller's priority and tag.
 */
package app.base;

import android.util.Log;

/**
 * Writes log lines to the system log according to its config.
 */
public final class LogUtil {
    public static final LogConfig config = new LogConfig();

    private LogUtil() {
    }

    public static void log(int priority, String tag, String message) {
        log(priority, tag, message, null);
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        LogConfig c = config;
        if (!c.enabled) {
            return;
        }
        // Builds '[thread] message' followed by a trace. The trace is the given throwable's when
        // there is one; otherwise, with showStack on, it is a fresh Throwable's, showing where log
        // was called. The two never both appear.
        StringBuilder line = new StringBuilder();
        if (c.showThread) {
            line.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        line.append(message);
        if (throwable != null) {
            line.append('\n').append(Log.getStackTraceString(throwable));
        } else if (c.showStack) {
            line.append('\n').append(Log.getStackTraceString(new Throwable()));
        }
        Log.println(priority, tag, line.toString());
    }
}
