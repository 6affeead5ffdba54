package app.sync;

import app.reactive.ResultEmitter;
import app.reactive.ops.CreateEmitter;
import app.services.Request2;
import app.services.RequestCallback;

/**
 * Bridges a download callback to a single emitter: a success emits the string and an error emits
 * the throwable. Both kinds behave the same.
 */
public final class LogCallback implements RequestCallback {
    public final int kind;
    public final ResultEmitter observer;

    public LogCallback(CreateEmitter observer, int kind) {
        this.kind = kind;
        this.observer = observer;
    }

    @Override
    public void onSuccess(Request2 request, String v) {
        switch (this.kind) {
            case 0: {
                ((CreateEmitter) this.observer).success(v);
                return;
            }
            default: {
                ((CreateEmitter) this.observer).success(v);
                return;
            }
        }
    }

    @Override
    public void onError(Request2 request, Throwable v) {
        switch (this.kind) {
            case 0: {
                ((CreateEmitter) this.observer).error(v);
                return;
            }
            default: {
                ((CreateEmitter) this.observer).error(v);
                return;
            }
        }
    }
}
