/*
 * Carries one progress report's numbers and the transfer's shared cancel flag into a Runnable. The
 * flag is read when the runnable runs, not when it is created.
 */
package progress;

import app.network.ProgressListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One progress report posted to the main thread; dropped when the transfer was cancelled in the
 * meantime.
 */
public final class ProgressUpdate implements Runnable {
    public final AtomicBoolean cancelled;
    public final ProgressListener listener;
    public final long current;
    public final long total;

    public ProgressUpdate(AtomicBoolean cancelled, ProgressListener listener, long current, long total) {
        this.cancelled = cancelled;
        this.listener = listener;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // A report queued before cancellation is dropped if the flag is set by the time it runs.
        if (!cancelled.get()) {
            listener.onProgress(current, total);
        }
    }
}
