/*
 * Callers get a Single from b(Callable), and subscribing to it appends a Runnable to the waiting
 * list and calls c(). c() takes one entry under the lock and runs it outside the lock. Each entry
 * frees the queue through done(), which clears the running flag and calls c() again. The flag and
 * the list are touched only under the instance's monitor, while entries run outside it, so an
 * entry may queue further work; that work waits its turn.
 */
package com.tencent.bugly.proguard;

import app.queue.QueueEntry;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own serial work queue (the shrinker placed it in this package; the Bugly SDK has no
 * such class). Entries run one at a time in the order queued: {@link #a} is true while one runs,
 * {@link #b} is the next entry id and {@link #c} holds the waiting entries, each a Runnable.
 * {@link #c()} starts the next entry when none runs. An entry of {@link #b(Callable)} holds the
 * queue until its work ends: when the callable gives a Single (a popup that closes, a sync that
 * finishes), until that Single ends. A QueueEntry (MultiTaskHandler's queue step) is done when it
 * returns.
 */
public final class F_2 {
    /** An entry is running. */
    public boolean a;
    /** Id of the next entry. */
    public long b;
    /** Waiting entries. */
    public final LinkedList<Object> c = new LinkedList<>();

    /** Runs the next waiting entry, unless one is running or none waits. */
    public void c() {
        Runnable next;
        synchronized (this) {
            // Returning while a is true is what keeps entries one at a time; the done() of the
            // running entry later picks up whatever was queued meanwhile.
            if (a || c.isEmpty()) {
                return;
            }
            a = true;
            next = (Runnable) c.poll();
        }
        // Run outside the lock so the entry can subscribe, queue more entries or call done()
        // without holding the monitor.
        next.run();
        // A QueueEntry has no done() call of its own, so the queue is freed right after it
        // returns; entries made by b are plain lambdas and free the queue themselves.
        if (next instanceof QueueEntry) {
            done();
        }
    }

    /** The running entry has ended: the next one may start. */
    void done() {
        synchronized (this) {
            a = false;
        }
        // Chains straight into the next waiting entry, on the thread that ended this one.
        c();
    }

    /**
     * A Single that, on each subscription, queues the callable and gives its result (or, when the
     * result is a Single, that Single's result) once the entries queued before it are done.
     */
    public <T> Single<T> b(Callable<?> callable) {
        // Nothing is queued until subscription, and each subscription queues its own entry, so
        // subscribing twice runs the callable twice.
        return Single.create(emitter -> {
            synchronized (this) {
                b++;
                c.add((Runnable) () -> run(callable, emitter));
            }
            c();
        });
    }

    private void run(Callable<?> callable, SingleEmitter emitter) {
        // A subscriber that disposed while the entry waited gets nothing, but the queue is still
        // freed so later entries are not stuck.
        if (emitter.isDisposed()) {
            done();
            return;
        }
        Object result;
        try {
            result = callable.call();
        } catch (Throwable e) {
            // tryOnError, so an error that arrives after disposal does not reach the global error
            // handler.
            emitter.tryOnError(e);
            done();
            return;
        }
        // A null result fails the subscriber with a NullPointerException and frees the queue at
        // once.
        if (result == null) {
            emitter.tryOnError(new NullPointerException("The callable returned a null value"));
            done();
        } else if (result instanceof SingleSource) {
            // The queue is freed once: when the Single ends or when the subscriber disposes.
            AtomicBoolean ended = new AtomicBoolean();
            // If the subscriber disposes and the inner Single then succeeds, the second end.run()
            // finds ended already true and skips done(), so the next entry starts only once.
            Runnable end = () -> {
                if (ended.compareAndSet(false, true)) {
                    done();
                }
            };
            ((SingleSource<?>) result).subscribe(new SingleObserver<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Disposing the outer Single disposes the inner one and frees the queue
                    // without waiting for its result.
                    emitter.setCancellable(() -> {
                        d.dispose();
                        end.run();
                    });
                }

                @Override
                public void onSuccess(Object value) {
                    emitter.onSuccess(value);
                    end.run();
                }

                @Override
                public void onError(Throwable e) {
                    emitter.tryOnError(e);
                    end.run();
                }
            });
        } else {
            // Any other result is delivered as it is and the queue moves on.
            emitter.onSuccess(result);
            done();
        }
    }
}
