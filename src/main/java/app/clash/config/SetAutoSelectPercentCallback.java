/*
 * Logs the outcome of setting the auto-select percent: kind 0 logs success with the value, and any
 * other kind logs the failure with its cause. The constructor takes the percent before kind.
 */
package app.clash.config;

import app.di.ServiceLocator;
import app.support.AppLogger;
import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;

public final class SetAutoSelectPercentCallback implements Consumer {

    public final int kind;
    public final Float percent;

    public SetAutoSelectPercentCallback(Float percent, int kind) {
        this.kind = kind;
        this.percent = percent;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0: {
                ApiResponse response = (ApiResponse) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetAutoSelectPercent success: " + percent);
                break;
            }
            default: {
                Throwable e = (Throwable) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetAutoSelectPercent failed: " + percent, e);
                break;
            }
        }
    }
}
