/*
 * Logs the outcome of setting the server list: kind 0 writes an info line, and any other kind
 * writes an error line with the received Throwable attached. The server list is identified only by
 * its hash code, or by "null".
 */
package app.clash.config;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;

import app.di.ServiceLocator;
import app.support.AppLogger;
import io.reactivex.functions.Consumer;

public final class SetServersLogger implements Consumer {
    public final int resultKind;
    public final ServersBean servers;

    public SetServersLogger(ServersBean servers, int resultKind) {
        super();
        this.resultKind = resultKind;
        this.servers = servers;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.resultKind) {
            // The value emitted on success is not read; only the captured servers appear in the
            // line.
            case 0: {
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                String message = new StringBuilder("SetServers success: ")
                        .append(this.servers == null ? "null" : this.servers.hashCode())
                        .toString();
                ((AppLogger) logger).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", message);
                return;
            }
            default: {
                // Any kind other than 0 expects a Throwable; any other object throws
                // ClassCastException here.
                Throwable error = (Throwable) obj;
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                String message = new StringBuilder("SetServers failed: ")
                        .append(this.servers == null ? "null" : this.servers.hashCode())
                        .toString();
                ((AppLogger) logger).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", message, error);
                return;
            }
        }
    }
}
