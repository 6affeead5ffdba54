/*
 * Logs the outcome of setting a rule: kind 0 logs success and any other kind logs the failure with
 * its cause. In both cases the rule is described by its toString.
 */
package app.clash.config;

import app.di.ServiceLocator;
import app.support.AppLogger;
import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;

public final class SetRuleCallback implements Consumer {

    public final int kind;
    public final RuleBean rule;

    public SetRuleCallback(RuleBean rule, int kind) {
        this.kind = kind;
        this.rule = rule;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0: {
                ApiResponse response = (ApiResponse) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRule success: " + rule);
                break;
            }
            default: {
                Throwable e = (Throwable) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRule failed: " + rule, e);
                break;
            }
        }
    }
}
