/*
 * Success consumer for one server probe: it emits that server's URL, then disposes the shared
 * CompositeDisposable, cancelling the other probes. Both kinds do the same.
 */
package app.sync;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public final class ServerPingCallback implements Consumer {
    public final int kind;
    public final SingleEmitter observer;
    public final String serverUrl;
    public final CompositeDisposable pending;

    public ServerPingCallback(SingleEmitter observer, String serverUrl, CompositeDisposable pending, int kind) {
        this.kind = kind;
        this.observer = observer;
        this.serverUrl = serverUrl;
        this.pending = pending;
    }

    @Override
    public void accept(Object response) {
        switch (this.kind) {
            case 0: {
                ((SingleEmitter) observer).onSuccess(serverUrl);
                // Also disposes this probe's own observer; a Single emits only once, so later
                // results have no effect.
                pending.dispose();
                return;
            }
            default: {
                ((SingleEmitter) observer).onSuccess(serverUrl);
                pending.dispose();
                return;
            }
        }
    }
}
