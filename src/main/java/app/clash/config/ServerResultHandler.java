/*
 * Two handlers share this class: activateServer's error path uses kind 0 and its success path kind
 * 1. accept looks up the app's logger from the ServiceLocator on every call and tags each line
 * with the ClashServerManager class name.
 */
package app.clash.config;

import com.calvenia.datacenter.proxy.beans.AppInfo;

import app.di.ServiceLocator;
import app.support.AppLogger;
import io.reactivex.functions.Consumer;

/**
 * Logs the outcome of ClashServerManager.activateServer: kind 0 gets the failure's Throwable, kind
 * 1 the success.
 */
public final class ServerResultHandler implements Consumer {
    public final AppInfo.ServerBean server;
    public final int kind;

    public ServerResultHandler(AppInfo.ServerBean server, int kind) {
        this.server = server;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        // Only kind 0 counts as a failure, and then obj must be a Throwable for the cast; every
        // other kind logs success and ignores obj.
        if (kind == 0) {
            logger.logErrorWithCause("com.calvenia.vpn.manager.clash.ClashServerManager", "ActiveServer failed: " + server, (Throwable) obj);
        } else {
            logger.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "ActiveServer success: " + server);
        }
    }
}
