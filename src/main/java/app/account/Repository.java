/*
 * getEventBus is only a typed view of LazyHolder's value. Each repository object is its own
 * holder, so each keeps a separate bus.
 */
package app.account;

import app.lazy.LazyHolder;
import org.greenrobot.eventbus.EventBus;

/**
 * Base of the data repositories (common, VPN, account, self, shop): each has its own event bus,
 * built on first use with the app's subscriber indexes (LazyHolder), on which it posts its changes
 * and which screens register with.
 */
public abstract class Repository extends LazyHolder {

    public final EventBus getEventBus() {
        return getLazyValue();
    }
}
