/*
 * Switches the route on a ClashConfigManager lazily: call() returns a Single describing the work
 * instead of doing it. The switch has only a default branch, so every callKind takes this path and
 * target must be a ClashConfigManager. If the manager already uses the requested route, the Single
 * emits ApiResponse.success at once. Otherwise it runs the manager's config-update flow with the
 * new route and the manager's current settings.
 */
package app.clash.config;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.calvenia.vpn.manager.clash.ClashConfigManager;

import java.util.concurrent.Callable;

import app.util4.ApiResponse;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.config.ConfigStore;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Callable whose behaviour and target type depend on callKind. Kind 0 switches the route on a
 * ClashConfigManager.
 */
public final class RouteCallable implements Callable {
    public final int callKind;
    public final Object target;
    public final int routeId;

    public RouteCallable(int routeId, int callKind, Object target) {
        super();
        this.callKind = callKind;
        this.target = target;
        this.routeId = routeId;
    }

    @Override
    public final Object call() {
        switch (this.callKind) {
            default: {
                ClashConfigManager manager = (ClashConfigManager) this.target;
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                int routeId = this.routeId;
                ((AppLogger) logger).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRoute real run: " + routeId);
                Single result;
                // An unchanged route skips rebuilding the config entirely.
                if (manager.route == routeId) {
                    result = Single.just(ApiResponse.success);
                } else {
                    // Only the value from ConfigStore.getPort() and routeId are new; every other
                    // argument is the manager's current state.
                    int routeMode = ConfigStore.getInstance().getPort();
                    Single update = manager.createUpdateConfigFlow(routeId, routeMode, manager.controllerAddress, manager.secret,
                            manager.enhancedMode, manager.servers, manager.rule, manager.autoSelectPercent,
                            manager.autoSelectDeviation, manager.apiServers).observeOn(AndroidSchedulers.mainThread());
                    // Because observeOn comes before map, ApplyConfigCallback runs on the Android
                    // main thread.
                    ApplyConfigCallback action = new ApplyConfigCallback(manager, routeId, 2);
                    result = update.map(action);
                }
                return result;
            }
        }
    }
}
