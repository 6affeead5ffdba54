/*
 * Bridges an activity callback to an ActionTarget. Once accept receives the activity, the target
 * gets it together with the stored emitter and answers the waiting Single itself.
 */
package app.actions;

import android.app.Activity;

import androidx.core.util.Consumer;

import io.reactivex.SingleEmitter;

/**
 * Takes the activity CommonUtils.runWithActivity finds (the top one, or the next one to start) and
 * hands it on; kind 0 runs an ActionTarget with the activity and the emitter it answers.
 */
public final class ActionHolder implements Consumer<Activity> {
    public final int kind;
    public final SingleEmitter emitter;
    public final ActionTarget target;

    public ActionHolder(int kind, SingleEmitter emitter, ActionTarget target) {
        this.kind = kind;
        this.emitter = emitter;
        this.target = target;
    }

    @Override
    public void accept(Activity activity) {
        // Every kind, 0 included, falls to default, so kind has no effect here.
        switch (kind) {
            default:
                target.run(activity, emitter);
        }
    }
}
