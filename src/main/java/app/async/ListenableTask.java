/*
 * Holds one TaskResult, produced either by a Callable (run on a shared cached pool or inline) or
 * by a ValueSource, and hands it to success or failure listeners. setResult stores the result
 * once. It then notifies at once on the main thread, or posts a DispatchRunnable to the
 * main-thread Handler from any other thread. A non-null value counts as success; otherwise the
 * stored exception goes to the failure listeners. A listener added after the result exists is
 * called immediately and is still kept.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.network.TaskRunnable;
import app.runtime.DispatchRunnable;
import app.taskutil.TaskLogger;
import app.taskutil.TaskThreadFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ListenableTask {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new TaskThreadFactory());
    /**
     * Insertion-ordered sets: listeners fire in the order they were added, and adding the same
     * listener twice keeps a single entry.
     */
    public final LinkedHashSet<ResultListener> successListeners = new LinkedHashSet<>(1);
    public final LinkedHashSet<ResultListener> failureListeners = new LinkedHashSet<>(1);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a result written on a pool thread is seen by the main thread that reads it.
     */
    public volatile TaskResult result = null;

    /**
     * With runSynchronously true the callable runs on the calling thread. Any Throwable it throws
     * becomes a failure result, including a ClassCastException when it returns something other
     * than a TaskResult.
     */
    public ListenableTask(Callable callable, boolean runSynchronously) {
        if (!runSynchronously) {
            TaskRunnable runnable = new TaskRunnable(callable);
            runnable.task = this;
            EXECUTOR.execute(runnable);
            return;
        }
        try {
            setResult((TaskResult) callable.call());
        } catch (Throwable th) {
            setResult(new TaskResult(th));
        }
    }

    public final synchronized void notifyFailure(Throwable exception) {
        // Iterates over a copy so a listener may add or remove listeners during delivery.
        ArrayList<ResultListener> arrayList = new ArrayList<>(failureListeners);
        // With no failure listener the error is only logged, never rethrown.
        if (arrayList.isEmpty()) {
            TaskLogger.warn("Lottie encountered an error but no failure listener was added:", exception);
            return;
        }
        for (ResultListener failureListener : arrayList) {
            failureListener.onResult(exception);
        }
    }

    public final void notifyListeners() {
        TaskResult result = this.result;
        if (result == null) {
            return;
        }
        Object value = result.value;
        // A null value is treated as failure, so notifyFailure receives result.exception even if
        // that is null too.
        if (value != null) {
            synchronized (this) {
                for (ResultListener successListener : new ArrayList<>(successListeners)) {
                    successListener.onResult(value);
                }
            }
        } else {
            notifyFailure(result.exception);
        }
    }

    public final void setResult(TaskResult newResult) {
        // A second call throws IllegalStateException, so the first result is never replaced.
        if (result != null) {
            throw new IllegalStateException("A task may only be set once.");
        }
        result = newResult;

        if (Looper.myLooper() != Looper.getMainLooper()) {    // 判断当前线程是否为主线程
            DispatchRunnable runnable = new DispatchRunnable(this, 24);
            mainHandler.post(runnable);
            return;
        }

        // On the main thread delivery is synchronous. Constructing a task there notifies before
        // any listener can be added, so a failure is only logged; later listeners get the result
        // through the add methods.
        notifyListeners();
    }

    public final synchronized void addFailureListener(ResultListener listener) {
        TaskResult result = this.result;
        if (result != null) {
            Throwable exception = result.exception;
            if (exception != null) {
                listener.onResult(exception);
            }
        }
        failureListeners.add(listener);
    }

    public ListenableTask(ValueSource source) {
        setResult(new TaskResult(source));
    }

    public final synchronized void addSuccessListener(ResultListener listener) {
        TaskResult current = result;
        if (current != null) {
            Object value = current.value;
            if (value != null) {
                listener.onResult(value);
            }
        }
        successListeners.add(listener);
    }

    /**
     * Only the failure set is changed here.
     */
    public final synchronized void removeListener(ResultListener listener) {
        failureListeners.remove(listener);
    }
}
