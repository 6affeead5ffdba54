/*
 * Base for schedulers that run work on a fresh worker for each call. scheduleNow and
 * scheduleDelayed wrap the runnable in a CancellableTask, which releases the worker after one run.
 * schedulePeriodic wraps an Action in a GuardedTask and lets the worker repeat it.
 */
package app.rx2;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.disposables.Disposable;
import app.disposables.EmptyDisposable;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    /**
     * True only when the system property is set to "true"; otherwise SchedulerWorker.currentTime
     * reads the wall clock.
     */
    public static final boolean useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");
    /**
     * The property is read as a count of minutes, 15 when unset, and converted to nanoseconds for
     * PeriodicTask's drift check.
     */
    public static final long driftToleranceNanos = TimeUnit.MINUTES.toNanos(
            Long.getLong("rx2.scheduler.drift-tolerance", 15L));

    public abstract SchedulerWorker createWorker();

    public Disposable scheduleNow(final Runnable run) {
        return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable scheduleDelayed(final Runnable run, final long delay, final TimeUnit unit) {
        final SchedulerWorker w = createWorker();

        ObjectHelper.requireNonNull(run, "run is null");

        final CancellableTask task = new CancellableTask(run, w);

        w.schedule(task, delay, unit);

        return task;
    }

    public Disposable schedulePeriodic(final Action run, final long initialDelay, final long period, final TimeUnit unit) {
        final SchedulerWorker w = createWorker();

        final GuardedTask decoratedRun = new GuardedTask(run, w);

        Disposable d = w.schedulePeriodically(decoratedRun, initialDelay, period, unit);
        if (d == EmptyDisposable.INSTANCE) {
            return d;
        }

        return decoratedRun;
    }

}
