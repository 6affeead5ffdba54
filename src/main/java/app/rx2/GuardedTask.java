/*
 * Wraps the Action that Scheduler.schedulePeriodic runs. The volatile disposed flag, set by
 * dispose, makes every later run skip the action. An action that throws is reported, disposes its
 * worker and is rethrown through ErrorPropagation.propagate.
 */
package app.rx2;

import app.util.UrlUtils;
import io.reactivex.disposables.Disposable;
import propagation.ErrorPropagation;
import io.reactivex.functions.Action;

public final class GuardedTask implements Disposable, Runnable {
    public final Action task;
    public final SchedulerWorker scheduler;
    public volatile boolean disposed;

    public GuardedTask(final Action task, final SchedulerWorker scheduler) {
        this.task = task;
        this.scheduler = scheduler;
    }

    @Override
    public void dispose() {
        disposed = true;
        scheduler.dispose();
    }

    @Override
    public void run() {
        if (!disposed) {
            try {
                task.run();
            } catch (Throwable ex) {
                UrlUtils.reportError(ex);
                scheduler.dispose();
                throw ErrorPropagation.propagate(ex);
            }
        }
    }
}
