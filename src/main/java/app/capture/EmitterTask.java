/*
 * accept completes the Single with whatever activity it gets and ignores kind. A Single emits
 * once, so a later accept on the same emitter has no effect.
 */
package app.capture;

import androidx.core.util.Consumer;

import io.reactivex.SingleEmitter;

/**
 * Run by CommonUtils.runWithActivity: hands the current activity to a waiting Single
 * (AppHandler's activity source, used by PermissionRequester). Only kind 1 is used.
 */
public final class EmitterTask implements Consumer {
    public final SingleEmitter emitter;
    public final int kind;

    public EmitterTask(SingleEmitter emitter, int kind) {
        this.emitter = emitter;
        this.kind = kind;
    }

    @Override
    public void accept(Object activity) {
        emitter.onSuccess(activity);
    }
}
