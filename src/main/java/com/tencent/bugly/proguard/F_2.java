package com.tencent.bugly.proguard;

import java.util.LinkedList;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * The app's own serial work queue (the shrinker placed it in this package; the Bugly SDK has no
 * such class). Entries run one at a time in the order queued: {@link #a} is true while one runs,
 * {@link #b} is the next entry id and {@link #c} holds the waiting entries, each a Runnable.
 * {@link #c()} starts the next entry when none runs; the entry, once done, clears {@link #a} and
 * calls {@link #c()} again.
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
            if (a || c.isEmpty()) {
                return;
            }
            a = true;
            next = (Runnable) c.poll();
        }
        next.run();
    }

    /**
     * A Single that, on each subscription, queues the callable and gives its result once the
     * entries queued before it are done.
     */
    public <T> Single<T> b(Callable<T> callable) {
        return Single.create(emitter -> {
            synchronized (this) {
                b++;
                c.add((Runnable) () -> {
                    try {
                        T result = callable.call();
                        if (result == null) {
                            emitter.tryOnError(new NullPointerException("The callable returned a null value"));
                        } else {
                            emitter.onSuccess(result);
                        }
                    } catch (Throwable e) {
                        emitter.tryOnError(e);
                    } finally {
                        synchronized (this) {
                            a = false;
                        }
                        c();
                    }
                });
            }
            c();
        });
    }
}
