/*
 * Holds app-wide settings and remembered values: a statement-popup time, a privacy-consent flag,
 * and the last successful URL for each of nine server, rule and certificate sources. It also holds
 * a route number, two mode strings and a chosen VPN server. Every member is a plain getter or
 * setter, so callers decide when values change; nothing here validates input. The nested
 * ServerBean pairs a label code with a proxy name and defines value equality on both.
 */
package com.calvenia.datacenter.proxy.beans;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class AppInfo {
    // 公告弹出时间
    private long lastShowStatementTime;
    /**
     * Starts false, so consent must be recorded through setPrivacyAgreed before isPrivacyAgreed
     * returns true.
     */
    private boolean isPrivacyAgreed = false;
    /**
     * Each lastSuccess field starts null and keeps only the most recent URL set for its source; no
     * earlier values are kept.
     */
    private String lastSuccessApiServerUrl;
    private String lastSuccessServerConfigUrl;
    private String lastSuccessBlackGlobalRuleUrl;
    private String lastSuccessOutRuleUrl;
    private String lastSuccessInRuleUrl;
    private String lastSuccessGlobalRuleUrl;
    private String lastSuccessBlackOutRuleUrl;
    private String lastSuccessBlackInRuleUrl;
    private String lastSuccessOAIDCertUrl;
    /**
     * Defaults to 0, and setRoute accepts any int.
     */
    private int route = 0;
    /**
     * Starts null, unlike enhancedMode, so readers must handle an unset value.
     */
    private String vpnMode2;
    /**
     * Defaults to fake-ip. Referencing the constant declared below is fine because static
     * constants are initialized before any instance field initializer runs.
     */
    private String enhancedMode = AppInfo.ENHANCED_MODE_FAKE_IP;
    /**
     * Stays null until setVpnServer chooses a server.
     */
    private ServerBean vpnServer;

    /**
     * These are the two enhancedMode values declared here; setEnhancedMode stores any string
     * without checking it against them.
     */
    public static final String ENHANCED_MODE_FAKE_IP = "fake-ip";
    public static final String ENHANCED_MODE_NONE = "none";

    @Keep
    public static class ServerBean {
        /**
         * Leaves both strings null. equals and hashCode still work in that state because they go
         * through Objects.equals and Objects.hash, which accept nulls.
         */
        public ServerBean() {
        }

        public ServerBean(String labelCode, String proxyName) {
            this.labelCode = labelCode;
            this.proxyName = proxyName;
        }

        private String labelCode;
        private String proxyName;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ServerBean that = (ServerBean) o;
            // The comparison is null-safe, so two beans whose fields are both null are equal. For
            // example, ("a","p") equals ("a","p") but not ("a",null).
            return Objects.equals(labelCode, that.labelCode) && Objects.equals(proxyName, that.proxyName);
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals. Because the setters mutate those fields,
            // changing one after the bean is placed in a hash set or used as a map key changes its
            // hash.
            return Objects.hash(labelCode, proxyName);
        }

        public String getLabelCode() {
            return labelCode;
        }

        public String getProxyName() {
            return proxyName;
        }

        public void setLabelCode(String labelCode) {
            this.labelCode = labelCode;
        }

        public void setProxyName(String proxyName) {
            this.proxyName = proxyName;
        }
    }

    public String getEnhancedMode() {
        return enhancedMode;
    }

    public long getLastShowStatementTime() {
        return lastShowStatementTime;
    }

    public String getLastSuccessApiServerUrl() {
        return lastSuccessApiServerUrl;
    }

    public String getLastSuccessBlackGlobalRuleUrl() {
        return lastSuccessBlackGlobalRuleUrl;
    }

    public String getLastSuccessBlackInRuleUrl() {
        return lastSuccessBlackInRuleUrl;
    }

    public String getLastSuccessBlackOutRuleUrl() {
        return lastSuccessBlackOutRuleUrl;
    }

    public String getLastSuccessGlobalRuleUrl() {
        return lastSuccessGlobalRuleUrl;
    }

    public String getLastSuccessInRuleUrl() {
        return lastSuccessInRuleUrl;
    }

    public String getLastSuccessOAIDCertUrl() {
        return lastSuccessOAIDCertUrl;
    }

    public String getLastSuccessOutRuleUrl() {
        return lastSuccessOutRuleUrl;
    }

    public String getLastSuccessServerConfigUrl() {
        return lastSuccessServerConfigUrl;
    }

    public int getRoute() {
        return route;
    }

    public String getVpnMode2() {
        return vpnMode2;
    }

    public ServerBean getVpnServer() {
        return vpnServer;
    }

    public boolean isPrivacyAgreed() {
        return isPrivacyAgreed;
    }

    /**
     * Stores the string unchecked; ENHANCED_MODE_FAKE_IP and ENHANCED_MODE_NONE are the values
     * defined alongside it.
     */
    public void setEnhancedMode(String enhancedMode) {
        this.enhancedMode = enhancedMode;
    }

    /**
     * Stores any long; this class does not interpret its unit.
     */
    public void setLastShowStatementTime(long lastShowStatementTime) {
        this.lastShowStatementTime = lastShowStatementTime;
    }

    public void setLastSuccessApiServerUrl(String lastSuccessApiServerUrl) {
        this.lastSuccessApiServerUrl = lastSuccessApiServerUrl;
    }

    public void setLastSuccessBlackGlobalRuleUrl(String lastSuccessBlackGlobalRuleUrl) {
        this.lastSuccessBlackGlobalRuleUrl = lastSuccessBlackGlobalRuleUrl;
    }

    public void setLastSuccessBlackInRuleUrl(String lastSuccessBlackInRuleUrl) {
        this.lastSuccessBlackInRuleUrl = lastSuccessBlackInRuleUrl;
    }

    public void setLastSuccessBlackOutRuleUrl(String lastSuccessBlackOutRuleUrl) {
        this.lastSuccessBlackOutRuleUrl = lastSuccessBlackOutRuleUrl;
    }

    public void setLastSuccessGlobalRuleUrl(String lastSuccessGlobalRuleUrl) {
        this.lastSuccessGlobalRuleUrl = lastSuccessGlobalRuleUrl;
    }

    public void setLastSuccessInRuleUrl(String lastSuccessInRuleUrl) {
        this.lastSuccessInRuleUrl = lastSuccessInRuleUrl;
    }

    public void setLastSuccessOAIDCertUrl(String lastSuccessOAIDCertUrl) {
        this.lastSuccessOAIDCertUrl = lastSuccessOAIDCertUrl;
    }

    public void setLastSuccessOutRuleUrl(String lastSuccessOutRuleUrl) {
        this.lastSuccessOutRuleUrl = lastSuccessOutRuleUrl;
    }

    public void setLastSuccessServerConfigUrl(String lastSuccessServerConfigUrl) {
        this.lastSuccessServerConfigUrl = lastSuccessServerConfigUrl;
    }

    /**
     * The setter name drops the is prefix, while the getter keeps it.
     */
    public void setPrivacyAgreed(boolean privacyAgreed) {
        isPrivacyAgreed = privacyAgreed;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public void setVpnMode2(String vpnMode2) {
        this.vpnMode2 = vpnMode2;
    }

    /**
     * Keeps the reference as given, so later changes to that ServerBean show through getVpnServer.
     */
    public void setVpnServer(ServerBean vpnServer) {
        this.vpnServer = vpnServer;
    }
}
