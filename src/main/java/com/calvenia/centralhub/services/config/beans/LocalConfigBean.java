/*
 * Gives read-only access to the decoded built-in settings: top-level values, three small nested
 * holders with one key each, and two rule objects of the shared ConfigBean.RuleBean type. Nothing
 * is validated or defaulted here, so every getter may return null.
 */
package com.calvenia.centralhub.services.config.beans;

import androidx.annotation.Keep;

import java.util.List;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;

/**
 * Settings shipped in the encrypted asset app/c: the platform name, the SDK keys, the built-in
 * rule and black-rule URLs, the support chat key, the server config used until one is fetched, and
 * the URLs of the encrypted server-config file (tried in turn by CommonRepository.getServerConfigFromServer).
 */
@Keep
public class LocalConfigBean {

    private String platform;
    private BuglyBean bugly;
    private GoogleBean google;
    private PhoneAuthBean phoneAuth;
    private DataBean.SalesiqConfig salesiq;
    /**
     * Both rule fields use ConfigBean.RuleBean, so a rule from here has the same shape as one held
     * in ConfigBean.
     */
    private ConfigBean.RuleBean rule;
    private ConfigBean.RuleBean black_rule;
    private ServerConfigBean serverConfig;
    /**
     * List order is the order the URLs are tried in, so the preferred source goes first.
     */
    private List<String> serverConfigUrls;

    public ConfigBean.RuleBean getBlack_rule() {
        return black_rule;
    }

    public BuglyBean getBugly() {
        return bugly;
    }

    public GoogleBean getGoogle() {
        return google;
    }

    public PhoneAuthBean getPhoneAuth() {
        return phoneAuth;
    }

    public String getPlatform() {
        return platform;
    }

    public ConfigBean.RuleBean getRule() {
        return rule;
    }

    public DataBean.SalesiqConfig getSalesiq() {
        return salesiq;
    }

    public ServerConfigBean getServerConfig() {
        return serverConfig;
    }

    public List<String> getServerConfigUrls() {
        return serverConfigUrls;
    }

    @Keep
    public static class BuglyBean {
        private String appId;

        public String getAppId() {
            return appId;
        }
    }

    @Keep
    public static class GoogleBean {
        private String serverClientId;

        public String getServerClientId() {
            return serverClientId;
        }
    }

    @Keep
    public static class PhoneAuthBean {
        private String appSecret;

        public String getAppSecret() {
            return appSecret;
        }
    }
}
