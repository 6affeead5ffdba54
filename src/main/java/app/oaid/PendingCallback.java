package app.oaid;

import s5.m_2;

/**
 * Links a waiting observer to the loader whose list it sits on.
 */
public final class PendingCallback {
    public final PhoneStateOaidLoader owner;
    public final m_2 observer;

    public PendingCallback(PhoneStateOaidLoader phoneStateOaidLoader, F5.a_2 observerValue) {
        this.owner = phoneStateOaidLoader;
        this.observer = observerValue;
    }
}
