/*
 * Handles the result of applying a full configuration to a ClashConfigManager. Which role an
 * instance plays depends on kind: kind 0 consumes success, any other kind consumes a failure, and
 * apply maps the response whatever the kind. Each instance carries the apply number it was created
 * for and compares it with the manager's applyCounter, so only the latest apply changes the
 * manager's apply state.
 */
package app.clash.config;

import app.di.ServiceLocator;
import app.support.AppLogger;
import app.util4.ApiResponse;
import app.serverlist.GroupObserver;

import com.calvenia.vpn.manager.clash.ClashConfigManager;

import java.util.ArrayList;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ApplyConfigCallback implements Consumer, Function {

    public final int kind;
    public final ClashConfigManager manager;
    public final int expectedVersion;

    public ApplyConfigCallback(ClashConfigManager manager, int expectedVersion, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.expectedVersion = expectedVersion;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0: {
                ApiResponse response = (ApiResponse) obj;
                final ClashConfigManager mgr = manager;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "ApplyConfig success");
                // A stale callback leaves the state alone, e.g. expectedVersion 4 while
                // applyCounter is already 5. State 1 marks success. Observers are still told in
                // either case.
                if (expectedVersion == mgr.applyCounter) mgr.setApplyState(1);
                // Iterates over a copy of the listeners, so an observer may register or unregister
                // inside onServersChanged without disturbing the loop.
                for (final Object item : new ArrayList<>(mgr.listeners)) {
                    GroupObserver observer = (GroupObserver) item;
                    observer.onServersChanged(mgr.servers);
                }
                break;
            }
            default: {
                Throwable e = (Throwable) obj;
                final ClashConfigManager mgr = manager;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", "ApplyConfig failed", e);
                // State 2 marks failure, under the same version check as success, before the error
                // goes on to reportError.
                if (expectedVersion == mgr.applyCounter) mgr.setApplyState(2);
                ClashConfigManager.reportError(e);
                break;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        ApiResponse response = (ApiResponse) obj;
        // Stores the apply number as the manager's route, then passes the response on unchanged.
        manager.route = expectedVersion;
        return response;
    }
}
