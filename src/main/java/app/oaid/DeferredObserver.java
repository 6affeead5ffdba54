package app.oaid;

import s5.m_2;

/**
 * Pairs an observer with the cache whose list it is removed from.
 */
public final class DeferredObserver {
    public final OaidCache cache;
    public final m_2 observer;

    public DeferredObserver(OaidCache oaidCache, F5.a_2 observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
