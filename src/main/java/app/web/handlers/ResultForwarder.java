package app.web.handlers;

import app.rx.internal.Consumer2;

public final class ResultForwarder implements Consumer2 {

    public final int mode; // 0: Boolean result, otherwise Throwable
    public final ResultCallback target;

    public ResultForwarder(MultiTaskHandler target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) {
        if (mode == 0) {
            Boolean isVip = (Boolean) arg;
            target.onResult(null, null);
        } else {
            Throwable throwable = (Throwable) arg;
            target.onResult(null, throwable);
        }
    }
}
