/*
 * Registering in the constructor means that creating the object starts the listening; each
 * TypedValueHolder on the common repository's bus is written to the app log as text.
 */
package app.telemetry;

import app.account.CommonRepository;
import app.di.ServiceLocator;
import app.holder.TypedValueHolder;
import app.support.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Created once by VPNProvider; listens on the common repository's bus for a new server config
 * (off the main thread, as the subscriber index says) and records it in the app log.
 */
public final class ServerConfigSync {
    public static ServerConfigSync instance;

    public ServerConfigSync() {
        CommonRepository.getInstance().getEventBus().register(this);
    }

    /**
     * String concatenation turns the value into text, so a null value logs as null rather than
     * throwing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onServerConfigChanged(TypedValueHolder event) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.telemetry.ServerConfigSync", "server config synced: " + event.value);
    }
}
