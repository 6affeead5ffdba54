/*
 * Holds a configuration document for Gson to read and write as JSON. The top-level class carries
 * the ports, the mode, the controller address, the secret and the proxy list, and it nests DNS,
 * TUN, proxy-group and Android-side option objects. `@SerializedName` ties each hyphenated key
 * such as "mixed-port" or "proxy-groups" to an underscored Java field. Fields whose key already
 * matches the field name, such as "mode", "port" and "dns", carry no annotation. Every setter only
 * stores its argument, so callers can fill the fields in any order, and unset fields stay null or
 * false.
 */
package com.calvenia.vpn.manager.clash;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;

import java.util.List;

@Keep
public class ConfigBean {
    /**
     * These three strings are values a caller can pass to `setMode`. Neither `setMode` nor the
     * `mode` field checks the value against them.
     */
    public static final String MODE_DIRECT = "direct";
    public static final String MODE_GLOBAL = "global";
    public static final String MODE_RULE = "rule";
    /**
     * The Java field name differs from the JSON key "clash-for-android", so this annotation is
     * what keeps the nested object under that key.
     */
    @SerializedName("clash-for-android")
    private ClashForAndroidBean clash_for_android;
    private DNSBean dns;
    @SerializedName("external-controller")
    private String external_controller;
    /**
     * Boxed `Integer` ports stay null until set. A missing port can therefore be told apart from
     * port 0, which a primitive `int` could not do.
     */
    @SerializedName("mixed-port")
    private Integer mixed_port;
    private String mode;
    private Integer port;
    /**
     * Each entry reuses the proxy type from `ServersBean` instead of a type of its own. The list
     * is stored and returned as the same reference, so later changes to the caller's list show up
     * here.
     */
    private List<ServersBean.ProxyBean> proxies;
    @SerializedName("proxy-groups")
    private List<ProxyGroupBean> proxy_groups;
    private String secret;
    @SerializedName("socks-port")
    private Integer socks_port;
    private TunBean tun;

    public ClashForAndroidBean getClash_for_android() {
        return this.clash_for_android;
    }

    public DNSBean getDns() {
        return this.dns;
    }

    public String getExternal_controller() {
        return this.external_controller;
    }

    public Integer getMixed_port() {
        return this.mixed_port;
    }

    public String getMode() {
        return this.mode;
    }

    public Integer getPort() {
        return this.port;
    }

    public List<ServersBean.ProxyBean> getProxies() {
        return this.proxies;
    }

    public List<ProxyGroupBean> getProxy_groups() {
        return this.proxy_groups;
    }

    public String getSecret() {
        return this.secret;
    }

    public Integer getSocks_port() {
        return this.socks_port;
    }

    public TunBean getTun() {
        return this.tun;
    }

    public void setClash_for_android(ClashForAndroidBean clashForAndroidBean) {
        this.clash_for_android = clashForAndroidBean;
    }

    public void setDns(DNSBean dnsBean) {
        this.dns = dnsBean;
    }

    public void setExternal_controller(String externalController) {
        this.external_controller = externalController;
    }

    public void setMixed_port(Integer mixedPort) {
        this.mixed_port = mixedPort;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setProxies(List<ServersBean.ProxyBean> proxies) {
        this.proxies = proxies;
    }

    public void setProxy_groups(List<ProxyGroupBean> proxyGroups) {
        this.proxy_groups = proxyGroups;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSocks_port(Integer socksPort) {
        this.socks_port = socksPort;
    }

    public void setTun(TunBean tunBean) {
        this.tun = tunBean;
    }

    /**
     * Describes the "dns" section. `enable` is a primitive and reads false when unset, while
     * `use_hosts` is a boxed `Boolean` and stays null until set.
     */
    @Keep
    public static class DNSBean {
        @SerializedName("default-nameserver")
        private List<String> default_nameserver;
        private boolean enable;
        @SerializedName("enhanced-mode")
        private String enhanced_mode;
        @SerializedName("fake-ip-filter")
        private List<String> fake_ip_filter;
        @SerializedName("fake-ip-range")
        private String fake_ip_range;
        private List<String> fallback;
        private List<String> nameserver;
        @SerializedName("use-hosts")
        private Boolean use_hosts;

        public List<String> getDefault_nameserver() {
            return this.default_nameserver;
        }

        public String getEnhanced_mode() {
            return this.enhanced_mode;
        }

        public List<String> getFake_ip_filter() {
            return this.fake_ip_filter;
        }

        public String getFake_ip_range() {
            return this.fake_ip_range;
        }

        public List<String> getFallback() {
            return this.fallback;
        }

        public List<String> getNameserver() {
            return this.nameserver;
        }

        public Boolean getUse_hosts() {
            return this.use_hosts;
        }

        public boolean isEnable() {
            return this.enable;
        }

        public void setDefault_nameserver(List<String> defaultNameserver) {
            this.default_nameserver = defaultNameserver;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setEnhanced_mode(String enhancedMode) {
            this.enhanced_mode = enhancedMode;
        }

        public void setFake_ip_filter(List<String> fakeIpFilter) {
            this.fake_ip_filter = fakeIpFilter;
        }

        public void setFake_ip_range(String fakeIpRange) {
            this.fake_ip_range = fakeIpRange;
        }

        public void setFallback(List<String> fallback) {
            this.fallback = fallback;
        }

        public void setNameserver(List<String> nameserver) {
            this.nameserver = nameserver;
        }

        public void setUse_hosts(Boolean useHosts) {
            this.use_hosts = useHosts;
        }
    }

    /**
     * Describes the "tun" section. Its three flags are primitive booleans, so each one defaults to
     * false when never set or absent from the parsed JSON.
     */
    @Keep
    public static class TunBean {
        @SerializedName("auto-detect-interface")
        private boolean auto_detect_interface;
        @SerializedName("auto-route")
        private boolean auto_route;
        /**
         * The JSON key "dns-hijack" maps to a list of strings that is kept exactly as given.
         */
        @SerializedName("dns-hijack")
        private List<String> dns_hijack;
        private boolean enable;
        private String stack;

        public List<String> getDns_hijack() {
            return this.dns_hijack;
        }

        public String getStack() {
            return this.stack;
        }

        public boolean isAuto_detect_interface() {
            return this.auto_detect_interface;
        }

        public boolean isAuto_route() {
            return this.auto_route;
        }

        public boolean isEnable() {
            return this.enable;
        }

        public void setAuto_detect_interface(boolean autoDetectInterface) {
            this.auto_detect_interface = autoDetectInterface;
        }

        public void setAuto_route(boolean autoRoute) {
            this.auto_route = autoRoute;
        }

        public void setDns_hijack(List<String> dnsHijack) {
            this.dns_hijack = dnsHijack;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setStack(String stack) {
            this.stack = stack;
        }
    }

    /**
     * Describes one entry of "proxy-groups". The five `TYPE_` strings are values for `type`, but
     * factories exist only for "select" and "url-test". Its `proxies` field is a plain list of
     * strings, unlike the top-level list of proxy objects.
     */
    @Keep
    public static class ProxyGroupBean {
        public static final String TYPE_FALLBACK = "fallback";
        public static final String TYPE_LOAD_BALANCE = "load-balance";
        public static final String TYPE_RELAY = "relay";
        public static final String TYPE_SELECT = "select";
        public static final String TYPE_URL_TEST = "url-test";
        /**
         * A boxed `Float` that only `newUrlTestInstance` or `setAuto_select_percent` ever fills. A
         * group built by `newSelectInstance` leaves it null.
         */
        @SerializedName("auto-select-percent")
        private Float auto_select_percent;
        private Long interval;
        private String name;
        private List<String> proxies;
        private Integer tolerance;
        private String type;
        private String url;

        /**
         * Builds a minimal group with just a name, the type and the member list. For example,
         * `newSelectInstance("G", ["a", "b"])` gives name "G", type "select" and that same list
         * object. It leaves url, interval, tolerance and `auto_select_percent` null.
         */
        public static ProxyGroupBean newSelectInstance(String name, List<String> proxies) {
            ProxyGroupBean proxyGroupBean = new ProxyGroupBean();
            proxyGroupBean.name = name;
            // The literal "select" here has the same value as `TYPE_SELECT`.
            proxyGroupBean.type = "select";
            proxyGroupBean.proxies = proxies;
            return proxyGroupBean;
        }

        /**
         * Builds a group that also carries a test URL, an interval, a percent and a tolerance. For
         * example, passing interval 300 with null for `autoSelectPercent` and `tolerance` stores
         * interval as `Long` 300 and leaves the other two null.
         */
        public static ProxyGroupBean newUrlTestInstance(String name, List<String> proxies, String url, long interval, Float autoSelectPercent, Integer tolerance) {
            ProxyGroupBean proxyGroupBean = new ProxyGroupBean();
            proxyGroupBean.name = name;
            proxyGroupBean.type = "url-test";
            proxyGroupBean.proxies = proxies;
            proxyGroupBean.url = url;
            // The parameter is a primitive `long`, so it is boxed here and the built group's
            // interval is never null. The boxed `Float` and `Integer` arguments are stored as
            // passed and may be null.
            proxyGroupBean.interval = Long.valueOf(interval);
            proxyGroupBean.auto_select_percent = autoSelectPercent;
            proxyGroupBean.tolerance = tolerance;
            return proxyGroupBean;
        }

        public Float getAuto_select_percent() {
            return this.auto_select_percent;
        }

        public Long getInterval() {
            return this.interval;
        }

        public String getName() {
            return this.name;
        }

        public List<String> getProxies() {
            return this.proxies;
        }

        public Integer getTolerance() {
            return this.tolerance;
        }

        public String getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public void setAuto_select_percent(Float autoSelectPercent) {
            this.auto_select_percent = autoSelectPercent;
        }

        /**
         * Unlike the factory, this setter takes a boxed `Long`, so a caller can set the interval
         * back to null.
         */
        public void setInterval(Long interval) {
            this.interval = interval;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProxies(List<String> proxies) {
            this.proxies = proxies;
        }

        public void setTolerance(Integer tolerance) {
            this.tolerance = tolerance;
        }

        /**
         * Accepts any string, including ones that match none of the `TYPE_` constants.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Wraps the single "append-system-dns" flag stored under "clash-for-android". Being a
     * primitive, the flag reads false when unset.
     */
    @Keep
    public static class ClashForAndroidBean {
        @SerializedName("append-system-dns")
        private boolean append_system_dns;

        public boolean isAppend_system_dns() {
            return this.append_system_dns;
        }

        public void setAppend_system_dns(boolean appendSystemDns) {
            this.append_system_dns = appendSystemDns;
        }
    }
}
