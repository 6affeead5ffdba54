/*
 * Works like the other blacklist rule sources but reads the "out" field of the black rule section,
 * from the local config cache and from the server config store. The last successful URL is stored
 * in the app settings under an out-rule key, which BaseRuleSource reads and writes through these
 * overrides.
 */
package blacklist;

import app.datacenter.store.ServerConfigStore;

import app.datacenter.store.AppSettings;

import app.di.ServiceLocator;

import app.rule.BaseRuleSource;

import app.support.ConfigCache;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;

import java.util.Objects;

import app.config.ConfigProvider;

public final class BlackOutRule extends BaseRuleSource {
    public static BlackOutRule instance;

    public BlackOutRule(String cacheFileName) {
        super(cacheFileName);
    }

    @Override
    public final String getLastSuccessCertUrl() {
        return AppSettings.getAppInfoStore().appInfo.getLastSuccessBlackOutRuleUrl();
    }

    @Override
    public final void saveLastSuccessCertUrl(String s) {
        AppSettings appInfoStore = AppSettings.getAppInfoStore();
        if (!Objects.equals(appInfoStore.appInfo.getLastSuccessBlackOutRuleUrl(), s)) {
            appInfoStore.appInfo.setLastSuccessBlackOutRuleUrl(s);
            appInfoStore.saveAppInfo();
        }
    }

    @Override
    public final String getConfigCert() {
        // Casts the located ConfigProvider to ConfigCache to reach the local config; the lookup
        // and the cast run on every call, and nothing is cached here.
        return ((ConfigCache) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig().getBlack_rule().getOut();
    }

    @Override
    public final String getCurrentCert() {
        ConfigBean configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        if (configBean == null) return null;
        return configBean.getBlack_rule().getOut();
    }
}
