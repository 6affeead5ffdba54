/*
 * Logs the outcome of setting a route and maps a timer tick to that route's id. The kinds run the
 * other way from the sibling callbacks: kind 0 logs a failure and any other kind logs success.
 */
package app.clash.config;

import app.di.ServiceLocator;
import app.support.AppLogger;
import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class SetRouteCallback implements Consumer, Function {

    public final int kind;
    public final int routeId;

    public SetRouteCallback(int routeId, int kind) {
        this.kind = kind;
        this.routeId = routeId;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0: {
                Throwable e = (Throwable) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRoute failed: " + routeId, e);
                break;
            }
            default: {
                ApiResponse response = (ApiResponse) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRoute success: " + routeId);
                break;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        Long timestamp = (Long) obj;
        // Every incoming Long gives the same result, the stored route id widened to long, e.g.
        // routeId 3 yields 3L.
        return (long) routeId;
    }
}
