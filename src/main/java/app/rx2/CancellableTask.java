/*
 * Wraps a one-shot Runnable so that the worker which ran it is released once it finishes. run
 * records the executing thread, runs the task and then disposes. A dispose that comes from that
 * same thread on an ExecutorWorker shuts its executor down once, instead of calling the worker's
 * own dispose.
 */
package app.rx2;

import io.reactivex.disposables.Disposable;
import executors.ExecutorWorker;

public final class CancellableTask implements Disposable, Runnable {
    public final Runnable task;
    public final SchedulerWorker scheduler;
    public Thread runningThread;

    public CancellableTask(final Runnable task, final SchedulerWorker scheduler) {
        this.task = task;
        this.scheduler = scheduler;
    }

    @Override
    public void dispose() {
        if (runningThread == Thread.currentThread()) {
            final SchedulerWorker s = scheduler;
            if (s instanceof ExecutorWorker) {
                final ExecutorWorker w = ((ExecutorWorker) s);
                if (!w.disposed) {
                    w.disposed = true;
                    w.executor.shutdown();
                }
                return;
            }
        }
        scheduler.dispose();
    }

    @Override
    public void run() {
        runningThread = Thread.currentThread();
        try {
            task.run();
        } finally {
            // This runs in finally, so the worker is released even when the task throws.
            dispose();
            runningThread = null;
        }
    }
}
