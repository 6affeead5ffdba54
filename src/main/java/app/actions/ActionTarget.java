/*
 * run returns nothing, so the result reaches the Single only through the emitter it is given.
 */
package app.actions;

import android.app.Activity;

import io.reactivex.SingleEmitter;

/**
 * Work that needs an activity and answers a Single: DispatchingCallback's subscribe hands it the
 * top activity (through ActionHolder) together with the Single's emitter.
 */
public interface ActionTarget {
    void run(Activity activity, SingleEmitter emitter);
}
