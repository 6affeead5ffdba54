package app.account;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the data repositories (common, VPN, account, self, shop): each has its own event bus,
 * on which it posts its changes and which screens register with.
 */
public abstract class Repository {

    private final EventBus eventBus = new EventBus();

    public final EventBus getEventBus() {
        return eventBus;
    }
}
