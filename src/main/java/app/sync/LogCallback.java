/*
 * Bridges a RequestCallback to a SingleEmitter: success emits the response string and an error
 * fails the Single. The kind value does not change behavior, and the Request2 argument is not
 * used.
 */
package app.sync;

import io.reactivex.SingleEmitter;
import request.Request2;
import request.RequestCallback;

public final class LogCallback implements RequestCallback {
    public final int kind;
    public final SingleEmitter observer;

    public LogCallback(SingleEmitter observer, int kind) {
        this.kind = kind;
        this.observer = observer;
    }

    @Override
    public void onSuccess(Request2 request, String v) {
        switch (this.kind) {
            case 0: {
                ((SingleEmitter) this.observer).onSuccess(v);
                return;
            }
            default: {
                ((SingleEmitter) this.observer).onSuccess(v);
                return;
            }
        }
    }

    @Override
    public void onError(Request2 request, Throwable v) {
        switch (this.kind) {
            case 0: {
                ((SingleEmitter) this.observer).onError(v);
                return;
            }
            default: {
                ((SingleEmitter) this.observer).onError(v);
                return;
            }
        }
    }
}
