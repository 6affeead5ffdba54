/*
 * Serves as one of two observers, fixed by the constructor used. In mode 0 it turns a stream into
 * one result: the first element is held in value, a second element cancels upstream and fails, and
 * completion emits the held element or fails when there is none. In mode 1, value holds a
 * predicate: each element is passed down first and then tested, and the first match cancels
 * upstream and completes. In both modes done stops further signals, and errors arriving after
 * termination go to AutoDisposeHelper.onError instead of downstream. cancel() needs onSubscribe to
 * have stored upstream first.
 */
package app.rx;

import java.util.NoSuchElementException;

import app.base.CoreUtils;
import app.disposables.HandleRules;
import app.functions.ValuePredicate;
import app.handles.CancelHandle;
import app.helper.AutoDisposeHelper;
import app.rx2.ResultObserver;
import app.rx2.StreamObserver;

public final class SingleOrFilterObserver implements StreamObserver, CancelHandle {
    public final int mode;

    /**
     * A ResultObserver in mode 0 and a StreamObserver in mode 1.
     */
    public final Object downstream;
    public boolean done;
    /**
     * The candidate element in mode 0 and the predicate in mode 1.
     */
    public Object value;
    public CancelHandle upstream;

    public SingleOrFilterObserver(StreamObserver downstream, ValuePredicate predicate) {
        this.mode = 1;
        this.downstream = downstream;
        this.value = predicate;
    }

    @Override
    public final void onSubscribe(CancelHandle upstream) {
        switch (this.mode) {
            case 0:
                // Upstream is stored, and this object handed downstream, only when
                // HandleRules.validate accepts the new handle against the current one.
                if (HandleRules.validate(this.upstream, upstream)) {
                    this.upstream = upstream;
                    ((ResultObserver) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            default:
                if (HandleRules.validate(this.upstream, upstream)) {
                    this.upstream = upstream;
                    ((StreamObserver) this.downstream).onSubscribe(this);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                if (!this.done) {
                    this.done = true;
                    Object v = this.value;
                    // Cleared on completion so the element is not retained; example: A then
                    // complete gives onSuccess(A), while an empty stream gives
                    // NoSuchElementException.
                    this.value = null;
                    if (v == null) {
                        v = null;
                    }
                    ResultObserver resultObserver = (ResultObserver) this.downstream;
                    if (v != null) {
                        resultObserver.onSuccess(v);
                        return;
                    } else {
                        resultObserver.onError(new NoSuchElementException());
                        return;
                    }
                }
                return;
            default:
                if (!this.done) {
                    this.done = true;
                    ((StreamObserver) this.downstream).onComplete();
                    return;
                }
                return;
        }
    }

    @Override
    public final void cancel() {
        switch (this.mode) {
            case 0:
                this.upstream.cancel();
                return;
            default:
                this.upstream.cancel();
                return;
        }
    }

    @Override
    public final void onNext(Object v) {
        switch (this.mode) {
            case 0:
                if (this.done) {
                    return;
                }
                // Example: elements A then B fail at B with IllegalArgumentException; done is
                // already set, so a later onComplete is ignored.
                if (this.value != null) {
                    this.done = true;
                    this.upstream.cancel();
                    IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Sequence contains more than one element!");
                    ((ResultObserver) this.downstream).onError(illegalArgumentException);
                    return;
                }
                this.value = v;
                return;
            default:
                if (this.done) {
                    return;
                }
                StreamObserver streamObserver = (StreamObserver) this.downstream;
                // The value is forwarded before the test, so the matching value reaches
                // downstream. Example: with predicate x > 3 and input 1, 5, 7, downstream gets 1
                // and 5, then completes; 7 is never delivered.
                streamObserver.onNext(v);
                try {
                    if (!((ValuePredicate) this.value).test(v)) {
                        return;
                    }
                } catch (Throwable th) {
                    // A throwing predicate cancels upstream and fails through onError; done is
                    // still false then, so the error reaches downstream.
                    CoreUtils.throwIfFatal(th);
                    this.upstream.cancel();
                    onError(th);
                    return;
                }
                this.done = true;
                this.upstream.cancel();
                streamObserver.onComplete();
                return;
        }
    }

    @Override
    public final void onError(Throwable t) {
        switch (this.mode) {
            case 0:
                if (this.done) {
                    AutoDisposeHelper.onError(t);
                    return;
                } else {
                    this.done = true;
                    ((ResultObserver) this.downstream).onError(t);
                    return;
                }
            default:
                if (this.done) {
                    AutoDisposeHelper.onError(t);
                    return;
                } else {
                    this.done = true;
                    ((StreamObserver) this.downstream).onError(t);
                    return;
                }
        }
    }

    /**
     * Mode 0 starts with no held element.
     */
    public SingleOrFilterObserver(ResultObserver resultObserver) {
        this.mode = 0;
        this.downstream = resultObserver;
    }
}
