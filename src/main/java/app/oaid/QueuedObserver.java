/*
 * Holds an OaidCache and a SingleEmitter in final fields, in the same shape as PendingObserver.
 */
package app.oaid;

import io.reactivex.SingleEmitter;

public final class QueuedObserver {
    public final OaidCache cache;
    public final SingleEmitter observer;

    public QueuedObserver(OaidCache oaidCache, SingleEmitter observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
