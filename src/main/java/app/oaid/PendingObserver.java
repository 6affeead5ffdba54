package app.oaid;

import s5.m_2;

/**
 * Pairs a queued observer with the cache it must be removed from when notified.
 */
public final class PendingObserver {
    public final OaidCache cache;
    public final m_2 observer;

    public PendingObserver(OaidCache oaidCache, F5.a_2 observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
