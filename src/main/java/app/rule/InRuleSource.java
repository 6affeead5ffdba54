/*
 * Supplies the "in" rule entry to the rule source base class. The current value comes from the
 * server API config store and the config value from the local config cache. The last successful
 * URL is kept in the stored app info.
 */
package app.rule;

import app.datacenter.store.ServerConfigStore;

import app.config.ConfigProvider;
import app.di.ServiceLocator;
import app.datacenter.store.AppSettings;
import app.support.ConfigCache;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;

import java.util.Objects;

public final class InRuleSource extends BaseRuleSource {

  public static InRuleSource instance;

  public InRuleSource(String cryptoKey) {
    super(cryptoKey);
  }

  @Override public final String getCurrentCert() {
    ConfigBean configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
    // Returns null when the API config store holds no config.
    return configBean == null ? null : configBean.getRule().getIn();
  }

  @Override public final String getConfigCert() {
    return ((ConfigCache) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig().getRule().getIn();
  }

  @Override public final String getLastSuccessCertUrl() {
    return AppSettings.getAppInfoStore().appInfo.getLastSuccessInRuleUrl();
  }

  @Override public final void saveLastSuccessCertUrl(String url) {
    AppSettings store = AppSettings.getAppInfoStore();
    // Saving happens only on a changed URL, so reporting the same URL again does not rewrite app
    // info; null on either side is handled by Objects.equals.
    if (!Objects.equals(store.appInfo.getLastSuccessInRuleUrl(), url)) {

      store.appInfo.setLastSuccessInRuleUrl(url);
      store.saveAppInfo();
    }
  }
}
