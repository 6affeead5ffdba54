/*
 * Pairs the PhoneStateOaidLoader with one waiting SingleEmitter. OaidStepConsumer queues these,
 * and complete or fail removes and answers each one.
 */
package app.oaid;

import io.reactivex.SingleEmitter;

public final class PendingCallback {
    public final PhoneStateOaidLoader owner;
    public final SingleEmitter observer;

    public PendingCallback(PhoneStateOaidLoader phoneStateOaidLoader, SingleEmitter observerValue) {
        this.owner = phoneStateOaidLoader;
        this.observer = observerValue;
    }
}
