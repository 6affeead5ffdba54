/*
 * Base worker whose subclasses provide a single delayed schedule; execute and schedulePeriodically
 * are built on it. Periodic work is a PeriodicTask that schedules itself again after each run. All
 * of its runs are tied to one SequentialDisposable, which is returned to the caller.
 */
package app.rx2;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import app.disposables.DisposableHelper;
import app.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

public abstract class SchedulerWorker implements Disposable {

    public static long currentTime(final TimeUnit unit) {
        final long nanoseconds;
        // Without the nano-time setting, the wall clock is read in milliseconds and converted, so
        // NANOSECONDS results are whole multiples of a million.
        if (!Scheduler.useNanoTime) {
            nanoseconds = System.currentTimeMillis();
            return unit.convert(nanoseconds, TimeUnit.MILLISECONDS);
        }
        nanoseconds = System.nanoTime();
        return unit.convert(nanoseconds, TimeUnit.NANOSECONDS);
    }

    public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);

    public void execute(final Runnable run) {
        this.schedule(run, 0, TimeUnit.NANOSECONDS);
    }

    public final Disposable schedulePeriodically(final Runnable run, final long initialDelay, final long period, final TimeUnit unit) {
        final SequentialDisposable first = new SequentialDisposable();

        final SequentialDisposable sd = new SequentialDisposable();

        // sd starts out holding first, which receives the initial schedule's handle; each later
        // run puts its own handle into sd.
        sd.lazySet(first);

        final long periodInNanoseconds = unit.toNanos(period);
        final long firstNowNanoseconds = currentTime(TimeUnit.NANOSECONDS);
        // Example: an initialDelay of 2 SECONDS at a clock reading of 10e9 ns sets the grid start
        // to 12e9 and lastTime to 10e9.
        final long firstStartInNanoseconds = firstNowNanoseconds + unit.toNanos(initialDelay);

        Disposable periodicTask = schedule(
                new PeriodicTask(this, firstStartInNanoseconds, run, firstNowNanoseconds, sd, periodInNanoseconds),
                initialDelay, unit);
        if (periodicTask == EmptyDisposable.INSTANCE) {
            return periodicTask;
        }
        DisposableHelper.replace(first, periodicTask);
        return sd;
    }
}
