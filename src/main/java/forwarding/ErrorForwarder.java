/*
 * Turns an error callback into a failure of the stored Single emitter.
 */
package forwarding;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

/**
 * Hands an error of an inner step on to the emitter of the outer step (DispatchTask mode 26).
 */
public final class ErrorForwarder implements Consumer<Throwable> {
    public final SingleEmitter emitter;

    public ErrorForwarder(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable error) {
        // onError, unlike tryOnError, sends the error to the global handler when the emitter is
        // already disposed.
        emitter.onError(error);
    }
}
