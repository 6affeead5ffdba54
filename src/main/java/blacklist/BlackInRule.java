/*
 * Works like the global rule source but reads the "in" field of the black rule section, from the
 * local config cache and from the server config store. The last successful URL is stored in the
 * app settings under an in-rule key, which BaseRuleSource reads and writes through these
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

public final class BlackInRule extends BaseRuleSource {
    public static BlackInRule instance;

    public BlackInRule(String cacheFileName) {
        super(cacheFileName);
    }

    @Override
    public final String getLastSuccessCertUrl() {
        return AppSettings.getAppInfoStore().appInfo.getLastSuccessBlackInRuleUrl();
    }

    @Override
    public final void saveLastSuccessCertUrl(String s) {
        AppSettings appInfoStore = AppSettings.getAppInfoStore();
        if (!Objects.equals(appInfoStore.appInfo.getLastSuccessBlackInRuleUrl(), s)) {
            appInfoStore.appInfo.setLastSuccessBlackInRuleUrl(s);
            appInfoStore.saveAppInfo();
        }
    }

    @Override
    public final String getConfigCert() {
        return ((ConfigCache) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig().getBlack_rule().getIn();
    }

    @Override
    public final String getCurrentCert() {
        ConfigBean configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        // The server config store may hold no value yet; null is returned then instead of reading
        // the black rule section.
        if (configBean == null) return null;
        return configBean.getBlack_rule().getIn();
    }
}
