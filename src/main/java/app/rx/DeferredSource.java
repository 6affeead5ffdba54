/*
 * Produces one result for an observer, with the mode choosing how. Mode 0 subscribes a stream
 * through an observer that demands exactly one element; mode 1 calls onSubscribe with an emitter,
 * then lets an EmitterSource drive it. Mode 2 calls a Callable for a Throwable and signals it as
 * an error. Any other mode emits the stored object as a success. In modes 1 and 2, onSubscribe is
 * called before any terminal signal.
 */
package app.rx;

import java.util.concurrent.Callable;

import app.base.CoreUtils;
import app.disposables.EmptyHandle;
import app.emit.ResultEmitter;
import app.internal.ObjectChecks;
import app.rx2.EmitterSource;
import app.rx2.ResultObserver;
import app.rx2.ResultSource;
import app.rx2.StreamSource;

public final class DeferredSource extends ResultSource {
    public final int mode;
    public final Object source;

    public DeferredSource(Object source, int mode) {
        super();
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void subscribeActual(ResultObserver observer) {
        switch (this.mode) {
            case 0:
                SingleOrFilterObserver singleObserver = new SingleOrFilterObserver(observer);
                ((StreamSource) this.source).subscribe(singleObserver);
                return;
            case 1:
                ResultEmitter emitter = new ResultEmitter(observer);
                observer.onSubscribe(emitter);
                // A throw from the source's subscribe is sent to the emitter's onError once
                // throwIfFatal has let it pass.
                try {
                    ((EmitterSource) this.source).subscribe(emitter);
                    return;
                } catch (Throwable th) {
                    CoreUtils.throwIfFatal(th);
                    emitter.onError(th);
                    return;
                }
            case 2:
                Throwable th2;
                // The Callable's result is the error to signal; anything thrown while calling or
                // checking becomes that error after throwIfFatal.
                try {
                    Object result = ((Callable) this.source).call();
                    ObjectChecks.requireNonNull(result, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
                    th2 = (Throwable) result;
                } catch (Throwable th3) {
                    th2 = th3;
                    CoreUtils.throwIfFatal(th2);
                }
                observer.onSubscribe(EmptyHandle.INSTANCE);
                observer.onError(th2);
                return;
            default:
                observer.onSubscribe(EmptyHandle.INSTANCE);
                observer.onSuccess(this.source);
                return;
        }
    }
}
