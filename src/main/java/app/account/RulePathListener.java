/*
 * Relays rule-path changes to a repository's event bus. The kind picks which of six rule paths the
 * listener stands for, and each call logs the new path and posts the matching holder event. Kinds
 * 0 to 4 cover the in, out, global, black-in and black-out paths, and any other kind is treated as
 * black-global. The holder events carry no path, so only the log records the new value.
 */
package app.account;

import app.account.Repository;
import app.di.ServiceLocator;
import app.holder.BlackGlobalRulePathHolder;
import app.holder.BlackInRulePathHolder;
import app.holder.BlackOutRulePathHolder;
import app.holder.GlobalRulePathHolder;
import app.holder.InRulePathHolder;
import app.holder.OutRulePathHolder;
import app.support.AppLogger;
import app.text.StringUtils;

public final class RulePathListener {
    /**
     * Fixed per listener; picks the log text and event type in onRulePathChanged.
     */
    public final int kind;
    /**
     * Declared as ApiClient but used as a Repository, only for its event bus.
     */
    public final ApiClient repository;

    public RulePathListener(ApiClient apiClient, int i2) {
        this.kind = i2;
        this.repository = apiClient;
    }

    public final void onRulePathChanged(String str) {
        switch (this.kind) {
            case 0: {
                Repository dataSource = this.repository;
                // getClass throws NullPointerException here if no repository was given, before
                // anything is logged; every branch below starts the same way.
                dataSource.getClass();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.RuleRepository", StringUtils.concat("onInRulePathChanged: ", str));
                dataSource.getEventBus().post(new InRulePathHolder());
                return;
            }
            case 1: {
                Repository dataSource2 = this.repository;
                dataSource2.getClass();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.RuleRepository", StringUtils.concat("onOutRulePathChanged: ", str));
                dataSource2.getEventBus().post(new OutRulePathHolder());
                return;
            }
            case 2: {
                Repository dataSource3 = this.repository;
                dataSource3.getClass();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.RuleRepository", StringUtils.concat("onGlobalRulePathChanged: ", str));
                dataSource3.getEventBus().post(new GlobalRulePathHolder());
                return;
            }
            case 3: {
                Repository dataSource4 = this.repository;
                dataSource4.getClass();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.RuleRepository", StringUtils.concat("onBlackInRulePathChanged: ", str));
                dataSource4.getEventBus().post(new BlackInRulePathHolder());
                return;
            }
            case 4: {
                Repository dataSource5 = this.repository;
                dataSource5.getClass();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.RuleRepository", StringUtils.concat("onBlackOutRulePathChanged: ", str));
                dataSource5.getEventBus().post(new BlackOutRulePathHolder());
                return;
            }
            // Any kind above 4, or below 0, posts the black-global event.
            default: {
                Repository dataSource6 = this.repository;
                dataSource6.getClass();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.RuleRepository", StringUtils.concat("onBlackGlobalRulePathChanged: ", str));
                dataSource6.getEventBus().post(new BlackGlobalRulePathHolder());
                return;
            }
        }
    }
}
