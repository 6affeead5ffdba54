package app.oaid;

import s5.m_2;

/**
 * Holds one waiting observer together with the cache it is queued on.
 */
public final class CacheObserverPair {
    public final OaidCache cache;
    public final m_2 observer;

    public CacheObserverPair(OaidCache oaidCache, F5.a_2 observerValue) {
        this.cache = oaidCache;
        this.observer = observerValue;
    }
}
