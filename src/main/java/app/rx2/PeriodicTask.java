/*
 * Reschedules itself on the worker after each run, keeping a fixed-rate timeline of baseTime plus
 * executionCount periods, all in nanoseconds. lastTime holds the clock reading of the previous
 * run. resource holds the handle of the pending schedule. Once that handle reads DISPOSED after
 * the task has run, no further run is scheduled and the loop ends.
 */
package app.rx2;

import io.reactivex.internal.disposables.SequentialDisposable;
import app.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

public final class PeriodicTask implements Runnable {
    public final Runnable task;
    public final SchedulerWorker scheduler;
    public final SequentialDisposable resource;
    public final long period;
    public long lastTime;
    public long baseTime;
    public long executionCount;

    public PeriodicTask(final SchedulerWorker scheduler, final long baseTime,
                        final Runnable task, final long lastTime,
                        final SequentialDisposable resource, final long period) {
        this.scheduler = scheduler;
        this.task = task;
        this.resource = resource;
        this.period = period;
        this.lastTime = lastTime;
        this.baseTime = baseTime;
    }

    @Override
    public void run() {
        task.run();

        if (resource.get() != DisposableHelper.DISPOSED) {
            final TimeUnit unit = TimeUnit.NANOSECONDS;
            final SchedulerWorker scheduler = this.scheduler;

            long nextTick;

            final long nowNanoseconds = scheduler.currentTime(unit);

            final long driftTolerance = Scheduler.driftToleranceNanos;
            // Within the drift tolerance keep the fixed-rate grid, otherwise rebase it on the current time
            if (nowNanoseconds + driftTolerance >= lastTime && nowNanoseconds < lastTime + period + driftTolerance) {
                nextTick = baseTime + (++executionCount) * period;
            } else {
                nextTick = nowNanoseconds + period;

                baseTime = nextTick - (period * (++executionCount));
            }
            lastTime = nowNanoseconds;

            final long nextDelay = nextTick - nowNanoseconds;
            // The next schedule's handle is stored through DisposableHelper.replace into resource,
            // which is the same handle that schedulePeriodically returned to its caller.
            DisposableHelper.replace(resource, scheduler.schedule(this, nextDelay, unit));
        }
    }
}
