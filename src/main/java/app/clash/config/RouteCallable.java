package app.clash.config;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.calvenia.vpn.manager.clash.ClashConfigManager;

import java.util.concurrent.Callable;

import app.util4.ApiResponse;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.settings.ConfigStore;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Callable whose behaviour and target type depend on callKind. Kind 0 switches the route on a
 * ClashConfigManager; any other kind resolves a composition for a LottieAnimationView.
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
            case 0: {
                ClashConfigManager manager = (ClashConfigManager) this.target;
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                int routeId = this.routeId;
                ((AppLogger) logger).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRoute real run: " + routeId);
                Single result;
                // Asking for the route already in use succeeds at once, without regenerating the
                // config.
                if (manager.route == routeId) {
                    result = Single.just(ApiResponse.success);
                } else {
                    int routeMode = ConfigStore.current().getRouteMode();
                    // The config is rebuilt with the new route id while every other setting is
                    // kept from the manager's current state.
                    Single update = manager.createUpdateConfigFlow(routeId, routeMode, manager.controllerAddress, manager.secret,
                            manager.enhancedMode, manager.servers, manager.rule, manager.autoSelectPercent,
                            manager.autoSelectDeviation, manager.apiServers).observeOn(AndroidSchedulers.mainThread());
                    // The action after the update runs only once the update flow emits, so manager
                    // state for the route changes only after a successful load.
                    ApplyConfigCallback action = new ApplyConfigCallback(manager, routeId, 2);
                    result = update.map(action);
                }
                return result;
            }
            default: {
                LottieAnimationView view = (LottieAnimationView) this.target;
                int routeId = this.routeId;
                // When view.m is set, the lookup also passes the result of t0.k_2.k; otherwise it
                // passes null.
                if (view.m) {
                    Context context = view.getContext();
                    return t0.k_2.f(context, routeId, t0.k_2.k(context, routeId));
                }
                return t0.k_2.f(view.getContext(), routeId, null);
            }
        }
    }
}
