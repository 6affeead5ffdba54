package app.oaid;

import s5.m_2;

/**
 * Pairs an observer with its cache.
 */
public final class QueuedObserver {
    public final OaidCache cache;
    public final m_2 observer;

    public QueuedObserver(OaidCache oaidCache, F5.a_2 observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
