/*
 * Wraps a continuation so that it is resumed at most once, and so that a result arriving before
 * the caller suspends is returned directly instead of being forwarded. The result field moves from
 * UNDECIDED to the value when resumeWith wins the race, and getOrThrow later returns that value.
 * If getOrThrow wins, the field becomes COROUTINE_SUSPENDED; resumeWith then swaps in RESUMED and
 * forwards the value to the delegate. Any further resume throws IllegalStateException.
 */
package coroutines;

import frames.CallerFrame;

import outcome.Failure;

import state.CoroutineState;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeResumable implements ResumableContinuation, CallerFrame {

    /**
     * Bound to the volatile Object field named result; renaming or retyping that field makes class
     * initialization fail.
     */
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeResumable.class, Object.class,
            "result");
    public final ResumableContinuation delegate;
    private volatile Object result;

    public SafeResumable(ResumableContinuation resumableContinuation) {
        CoroutineState undecided = CoroutineState.UNDECIDED;
        this.delegate = resumableContinuation;
        this.result = undecided;
    }

    public final Object getOrThrow() {
        Object obj = this.result;
        CoroutineState undecided = CoroutineState.UNDECIDED;
        if (obj == undecided) {
            AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
            // A failed compareAndSet is retried only while the field still reads UNDECIDED; once
            // another thread has set it, the new value is handled below.
            do {
                if (updater.compareAndSet(this, undecided, CoroutineState.COROUTINE_SUSPENDED)) {
                    return CoroutineState.COROUTINE_SUSPENDED;
                }
            } while (updater.get(this) == undecided);
            obj = this.result;
        }
        // RESUMED means the value has already gone to the delegate, so the caller is told to
        // suspend.
        if (obj == CoroutineState.RESUMED) {
            return CoroutineState.COROUTINE_SUSPENDED;
        }
        if (obj instanceof Failure) {
            throw sneakyThrow(((Failure) obj).exception);
        }
        return obj;
    }

    @Override // frames.CallerFrame
    public final CallerFrame getCallerFrame() {
        ResumableContinuation resumableContinuation = this.delegate;
        if (resumableContinuation instanceof CallerFrame) {
            return (CallerFrame) resumableContinuation;
        }
        return null;
    }

    @Override // coroutines.ResumableContinuation
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override // coroutines.ResumableContinuation
    public final void resumeWith(Object obj) {
        // The loop re-reads the field after a lost race, so a state set by another thread is
        // handled on the next pass.
        while (true) {
            Object current = this.result;
            CoroutineState undecided = CoroutineState.UNDECIDED;
            if (current == undecided) {
                AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
                do {
                    if (updater.compareAndSet(this, undecided, obj)) {
                        return;
                    }
                } while (updater.get(this) == undecided);
            } else {
                CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
                if (current != suspended) {
                    // Reached when the field already holds a delivered value or RESUMED, meaning
                    // this is a second resume.
                    throw new IllegalStateException("Already resumed");
                }
                AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
                CoroutineState resumed = CoroutineState.RESUMED;
                do {
                    if (updater.compareAndSet(this, suspended, resumed)) {
                        this.delegate.resumeWith(obj);
                        return;
                    }
                } while (updater.get(this) == suspended);
            }
        }
    }

    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked exceptions pass through unchanged. The method never
        // returns; its RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
