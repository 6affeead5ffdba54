/*
 * Pairs an OaidCache with a waiting SingleEmitter; OaidResultConsumer queues these until its SDK
 * lookup ends.
 */
package app.oaid;

import io.reactivex.SingleEmitter;

public final class DeferredObserver {
    public final OaidCache cache;
    public final SingleEmitter observer;

    public DeferredObserver(OaidCache oaidCache, SingleEmitter observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
