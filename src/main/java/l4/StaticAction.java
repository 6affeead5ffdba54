/*
 * An Rx error consumer that gets the app logger from the service locator. It logs the received
 * value under the statistics env-info manager's tag with a fixed message. The value must be a
 * Throwable, as Rx error callbacks pass.
 */
package l4;

import app.di.ServiceLocator;
import app.support.AppLogger;
import io.reactivex.functions.Consumer;

/**
 * Kind 22: the error side of VPNProvider's environment-info report, which only logs the failure
 * (the report is not retried).
 */
public final class StaticAction implements Consumer {
    public final int kind;

    public StaticAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.statistics.StatisticsEnvInfoManager", "report env info failed", (Throwable) error);
    }
}
