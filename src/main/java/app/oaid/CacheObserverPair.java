/*
 * Holds an OaidCache together with one waiting SingleEmitter, in the same shape as
 * PendingObserver.
 */
package app.oaid;

import io.reactivex.SingleEmitter;

public final class CacheObserverPair {
    public final OaidCache cache;
    public final SingleEmitter observer;

    public CacheObserverPair(OaidCache oaidCache, SingleEmitter observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
