/*
 * A map step that runs once a config has been applied. It logs the settings the config was built
 * from, notifies each GroupObserver registered on the manager, and passes the incoming ApiResponse
 * through unchanged. The secret is logged only as "null" or "***", and the server list only by its
 * hash code, never its contents.
 */
package app.clash.config;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.vpn.manager.clash.ClashConfigManager;

import java.util.ArrayList;

import app.util4.ApiResponse;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.serverlist.GroupObserver;
import io.reactivex.functions.Function;

public final class ConfigLoadedHandler implements Function {
    public final ClashConfigManager manager;
    public final int route;
    public final String externalController;
    public final int mixedPort;
    public final String secret;
    public final String enhancedMode;
    public final ServersBean servers;
    public final RuleBean rule;

    public ConfigLoadedHandler(ClashConfigManager manager, int route, int mixedPort, String externalController, String secret, String enhancedMode, ServersBean servers, RuleBean rule) {
        super();
        this.manager = manager;
        this.route = route;
        this.mixedPort = mixedPort;
        this.externalController = externalController;
        this.secret = secret;
        this.enhancedMode = enhancedMode;
        this.servers = servers;
        this.rule = rule;
    }

    @Override
    public final Object apply(Object o) {
        ApiResponse response = (ApiResponse) o;
        ClashConfigManager manager = this.manager;
        AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        String message = new StringBuilder("onConfigLoaded. Route: ").append(this.route)
                .append(" mixedPort: ").append(this.mixedPort)
                .append("externalController: ").append(this.externalController)
                .append("secret: ").append(this.secret == null ? "null" : "***")
                .append("enhancedMode: ").append(this.enhancedMode)
                .append("servers: ").append(this.servers == null ? "null" : this.servers.hashCode())
                .append("rule: ").append(this.rule)
                .toString();
        ((AppLogger) logger).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", message);
        // Looping over a copy lets an observer add or remove listeners inside notifyChanged
        // without disturbing the loop; each entry must be a GroupObserver or the cast throws.
        for (Object listener : new ArrayList<>(manager.listeners)) {
            ((GroupObserver) listener).notifyChanged();
        }

        // Returning the same response lets later steps in the chain see the original result.
        return response;
    }
}
