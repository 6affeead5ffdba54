/*
 * Pairs an OaidCache with a waiting SingleEmitter; CacheResultConsumer queues these until its
 * lookup chain ends.
 */
package app.oaid;

import io.reactivex.SingleEmitter;

public final class PendingObserver {
    public final OaidCache cache;
    public final SingleEmitter observer;

    public PendingObserver(OaidCache oaidCache, SingleEmitter observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
