/*
 * Consumes the result of pushing a particular ServersBean to a ClashConfigManager: kind 0 handles
 * success and any other kind handles a failure. Like the full-config callback, it changes the
 * manager's apply state only when its apply number still equals applyCounter. On success it tells
 * every GroupObserver about the servers it was built with; on failure it logs and calls
 * ClashConfigManager.reportError.
 */
package app.clash.config;

import app.di.ServiceLocator;
import app.support.AppLogger;
import app.util4.ApiResponse;
import app.serverlist.GroupObserver;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.vpn.manager.clash.ClashConfigManager;

import java.util.ArrayList;
import io.reactivex.functions.Consumer;

public final class ApplyServersCallback implements Consumer {

    public final int kind;
    public final ClashConfigManager manager;
    public final ServersBean servers;
    public final int expectedVersion;

    public ApplyServersCallback(ClashConfigManager manager, ServersBean servers, int expectedVersion, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.servers = servers;
        this.expectedVersion = expectedVersion;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0: {
                ApiResponse response = (ApiResponse) obj;
                final ClashConfigManager mgr = manager;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "ApplyServers success: " + (servers == null ? "null" : servers.hashCode()));
                if (expectedVersion == mgr.applyCounter) mgr.setApplyState(1);
                for (final Object item : new ArrayList<>(mgr.listeners)) {
                    GroupObserver observer = (GroupObserver) item;
                    // Observers receive the ServersBean captured in this callback, not the
                    // manager's servers field. A stale callback still notifies them even though
                    // the state stays unchanged.
                    observer.onServersChanged(servers);
                }
                break;
            }
            default: {
                Throwable e = (Throwable) obj;
                final ClashConfigManager mgr = manager;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", "ApplyServers failed: " + (servers == null ? "null" : servers.hashCode()), e);
                // A failed stale apply neither marks state 2 nor hides the error: reportError is
                // always called.
                if (expectedVersion == mgr.applyCounter) mgr.setApplyState(2);
                ClashConfigManager.reportError(e);
                break;
            }
        }
    }
}
