/*
 * Adapts an RxJava Consumer into a ResultCallback. In mode 0 it acts as a success consumer and
 * reports completion with a null result; otherwise it acts as an error consumer and passes the
 * throwable on.
 */
package app.web.handlers;

import io.reactivex.functions.Consumer;

public final class ResultForwarder implements Consumer {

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
