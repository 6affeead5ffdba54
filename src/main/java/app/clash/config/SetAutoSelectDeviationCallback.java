/*
 * Logs the outcome of setting the auto-select deviation: kind 0 logs success with the value, and
 * any other kind logs the failure with its cause. Unlike the percent callback, the constructor
 * takes kind first and then the value.
 */
package app.clash.config;

import app.di.ServiceLocator;
import app.support.AppLogger;
import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;

public final class SetAutoSelectDeviationCallback implements Consumer {

    public final int kind;
    public final Integer deviation;

    public SetAutoSelectDeviationCallback(int kind, Integer deviation) {
        this.kind = kind;
        this.deviation = deviation;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0: {
                ApiResponse response = (ApiResponse) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetAutoSelectDeviation success: " + deviation);
                break;
            }
            default: {
                Throwable e = (Throwable) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetAutoSelectDeviation failed: " + deviation, e);
                break;
            }
        }
    }
}
