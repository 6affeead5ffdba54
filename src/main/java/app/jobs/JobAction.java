/*
 * Runs one queued job: it calls the held callable on the queue's thread, then settles the waiting
 * Single with the value. An error settles it instead when the call throws or returns null, since a
 * Single cannot carry null.
 */
package app.jobs;

import app.refs.ValueHolder;

import io.reactivex.SingleEmitter;

import java.util.concurrent.Callable;

/**
 * Kind 28: one job of the app's serial queue (com.tencent.bugly.proguard.F_2), queued by
 * MultiTaskHandler's queue step: it calls the callable held in holder and gives its result (or
 * failure) to the waiting Single; a null result fails it.
 */
public final class JobAction implements Runnable {
    public final int kind;
    public final ValueHolder holder;
    public final SingleEmitter emitter;

    public JobAction(int kind, ValueHolder holder, SingleEmitter emitter) {
        this.kind = kind;
        this.holder = holder;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        try {
            // holder.value must hold a Callable; anything else throws ClassCastException inside
            // the try and fails the Single.
            Object result = ((Callable) holder.value).call();
            if (result == null) {
                emitter.tryOnError(new NullPointerException("The callable returned a null value"));
            } else {
                emitter.onSuccess(result);
            }
        } catch (Throwable e) {
            // tryOnError drops the error when the subscriber has already gone, instead of passing
            // it to the global error handler.
            emitter.tryOnError(e);
        }
    }
}
