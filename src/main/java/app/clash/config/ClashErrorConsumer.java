/*
 * Wraps ClashConfigManager.reportError as an Rx error consumer for subscriptions that need no
 * other handling.
 */
package app.clash.config;

import com.calvenia.vpn.manager.clash.ClashConfigManager;
import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards errors to {@link ClashConfigManager#reportError}.
 */
public final class ClashErrorConsumer implements Consumer {

    public final ClashConfigManager manager;

    public ClashErrorConsumer(ClashConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object e) {
        // The held manager is not consulted because reportError is static; the cast requires the
        // item to be a Throwable.
        ClashConfigManager.reportError((Throwable) e);
    }

}
