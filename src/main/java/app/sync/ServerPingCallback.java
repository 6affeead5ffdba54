package app.sync;

import app.reactive.ResultEmitter;
import app.reactive.functions.Consumer2;
import app.reactive.group.DisposableGroup;
import app.reactive.ops.CreateEmitter;

/**
 * Success handler for one server request. The first success emits that server's URL and disposes
 * the whole group, cancelling the other requests.
 */
public final class ServerPingCallback implements Consumer2 {
    public final int kind;
    public final ResultEmitter observer;
    public final String serverUrl;
    public final DisposableGroup pending;

    public ServerPingCallback(CreateEmitter observer, String serverUrl, DisposableGroup pending, int kind) {
        this.kind = kind;
        this.observer = observer;
        this.serverUrl = serverUrl;
        this.pending = pending;
    }

    @Override
    public void accept(Object response) {
        switch (this.kind) {
            case 0: {
                ((CreateEmitter) observer).success(serverUrl);
                pending.dispose();
                return;
            }
            default: {
                ((CreateEmitter) observer).success(serverUrl);
                pending.dispose();
                return;
            }
        }
    }
}
