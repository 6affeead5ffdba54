/*
 * Logs the outcome of a config update together with the route, port, controller, enhanced mode,
 * rule and server hash the update was built with. Kind 0 logs at info level; any other kind logs
 * at error level with the received Throwable attached. The secret is never written, only "null" or
 * "***".
 */
package app.clash.config;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;

import app.di.ServiceLocator;
import app.support.AppLogger;
import io.reactivex.functions.Consumer;

public final class UpdateConfigLogger implements Consumer {
    public final int resultKind;
    public final int route;
    public final int mixedPort;
    public final String externalController;
    public final String secret;
    public final String enhancedMode;
    public final ServersBean servers;
    public final RuleBean rule;

    /**
     * Values are captured at construction, so the log describes the requested update rather than
     * whatever the manager holds when the result arrives.
     */
    public UpdateConfigLogger(int route, int mixedPort, String externalController, String secret, String enhancedMode, ServersBean servers, RuleBean rule, int resultKind) {
        super();
        this.resultKind = resultKind;
        this.route = route;
        this.mixedPort = mixedPort;
        this.externalController = externalController;
        this.secret = secret;
        this.enhancedMode = enhancedMode;
        this.servers = servers;
        this.rule = rule;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.resultKind) {
            case 0: {
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                // With route 1 and port 7890 this starts "UpdateConfig success. Route: 1
                // mixedPort: 7890externalController: ..."; later labels have no separating space.
                String message = new StringBuilder("UpdateConfig success. Route: ").append(this.route)
                        .append(" mixedPort: ").append(this.mixedPort)
                        .append("externalController: ").append(this.externalController)
                        .append("secret: ").append(this.secret == null ? "null" : "***")
                        .append("enhancedMode: ").append(this.enhancedMode)
                        .append("servers: ").append(this.servers == null ? "null" : this.servers.hashCode())
                        .append("rule: ").append(this.rule)
                        .toString();
                ((AppLogger) logger).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", message);
                return;
            }
            default: {
                // Any kind other than 0 expects a Throwable; any other object throws
                // ClassCastException here.
                Throwable error = (Throwable) obj;
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                String message = new StringBuilder("UpdateConfig failed. Route: ").append(this.route)
                        .append(" mixedPort: ").append(this.mixedPort)
                        .append("externalController: ").append(this.externalController)
                        .append("secret: ").append(this.secret == null ? "null" : "***")
                        .append("enhancedMode: ").append(this.enhancedMode)
                        .append("servers: ").append(this.servers == null ? "null" : this.servers.hashCode())
                        .append("rule: ").append(this.rule)
                        .toString();
                ((AppLogger) logger).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", message, error);
                return;
            }
        }
    }
}
