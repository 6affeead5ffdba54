/*
 * Carries the server config body; callers read each setting through a getter, and nothing in the
 * class checks or changes the values.
 */
package com.calvenia.centralhub.services.config.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Body of the server config: API servers, whether the v2 (encrypted) API is on, links, the latest
 * app version, the support chat key and the URL of the MSA OAID certificate.
 */
@Keep
public class DataBean {

    private boolean apiV2;
    /**
     * Reference fields get no default value here, so a caller must expect null from any of their
     * getters.
     */
    private List<String> apiServers2;
    private String officialWebsite;
    private String userAgreement;
    private String privacyPolicy;
    private VersionBean version;
    private SalesiqConfig salesiq;
    private String oaidCert;

    public List<String> getApiServers2() {
        return apiServers2;
    }

    public String getOaidCert() {
        return oaidCert;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public SalesiqConfig getSalesiq() {
        return salesiq;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public VersionBean getVersion() {
        return version;
    }

    public boolean isApiV2() {
        return apiV2;
    }

    @Override
    public String toString() {
        // Prints only apiV2, the server list and the version, leaving the links, support chat and
        // certificate URL out of the text.
        return "DataBean{apiV2=" + apiV2 + ", apiServers2=" + apiServers2 + ", version=" + version + "}";
    }

    /**
     * Support chat settings; wc is the widget key.
     */
    @Keep
    public static class SalesiqConfig {
        private String wc;

        public String getWc() {
            return wc;
        }
    }
}
