/*
 * Sends work to the main looper through one shared handler; handler and mainHandler are the same
 * object.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler; post and execute run a task on the main thread.
 */
public final class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;

    private ThreadUtils() {
    }

    /**
     * Always queues, even on the main thread, so the task runs after the current message.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Runs at once when already on the main thread, else posts to it. */
    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
