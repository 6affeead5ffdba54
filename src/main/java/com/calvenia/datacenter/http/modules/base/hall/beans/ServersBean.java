/*
 * Describes a server-list JSON payload and maps it to objects. Gson reads keys into fields by
 * name, and @SerializedName covers the hyphenated keys. ServersBean holds a test_url string and
 * three lists. Each node entry is a NodeBean, which extends ProxyBean, so one JSON object supplies
 * both node metadata (id, icon, status, delay, nation, label and filter values) and the connection
 * settings held by ProxyBean and its nested option beans. Every class has value-based equals and
 * hashCode over all its fields, so payloads, nodes and option objects compare by content. @Keep
 * preserves the class and field names that this name-based mapping depends on when the code is
 * shrunk.
 */
package com.calvenia.datacenter.http.modules.base.hall.beans;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public class ServersBean {

    /**
     * Null when the key is absent; no format check is made on it.
     */
    private String test_url;
    /**
     * Elements are parsed as NodeBean, so every node also carries the inherited ProxyBean fields.
     * The list is null, not empty, when the key is missing, and code that iterates it must handle
     * that.
     */
    private List<NodeBean> nodes;
    /**
     * Full label objects. A node's own labels field holds only long values, and nothing in these
     * classes resolves those values against this list.
     */
    private List<LabelBean> labels;
    private List<FilterBean> filters;

    /**
     * Uses Objects.equals on all four fields, which treats two nulls as equal and otherwise
     * delegates to List.equals. Two payloads therefore match only when every list has equal
     * elements in the same order; a null list and an empty list are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() instead of instanceof keeps equality symmetric: an object of any
        // subclass never equals an instance of this exact class.
        if (o == null || getClass() != o.getClass()) return false;
        ServersBean that = (ServersBean) o;
        return Objects.equals(test_url, that.test_url) && Objects.equals(nodes, that.nodes) && Objects.equals(labels, that.labels) && Objects.equals(filters, that.filters);
    }

    /**
     * Returns the stored list itself, not a copy; adding or removing elements through it changes
     * this bean's equals and hashCode results.
     */
    public List<FilterBean> getFilters() {
        return filters;
    }

    public List<LabelBean> getLabels() {
        return labels;
    }

    public List<NodeBean> getNodes() {
        return nodes;
    }

    public String getTest_url() {
        return test_url;
    }

    /**
     * Built from the same four fields as equals, so equal beans hash alike. The lists are mutable
     * and handed out by reference, so a bean changed after it was put into a HashSet, or used as a
     * HashMap key, will no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(test_url, nodes, labels, filters);
    }

    public void setFilters(List<FilterBean> filters) {
        this.filters = filters;
    }

    public void setLabels(List<LabelBean> labels) {
        this.labels = labels;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up in this bean.
     */
    public void setNodes(List<NodeBean> nodes) {
        this.nodes = nodes;
    }

    public void setTest_url(String test_url) {
        this.test_url = test_url;
    }

    /**
     * Each list prints through its elements' toString. For nodes this includes the nested
     * ProxyBean text, so the output grows long for large lists.
     */
    @Override
    public String toString() {
        return "ServersBean{" +
                "test_url='" + test_url + '\'' +
                ", nodes=" + nodes +
                ", labels=" + labels +
                ", filters=" + filters +
                '}';
    }

    /**
     * One server entry: a ProxyBean plus node metadata. Gson fills the inherited proxy fields and
     * the fields below from the same JSON object, and equals, hashCode and toString each include
     * the ProxyBean part.
     */
    @Keep
    public static class NodeBean extends ProxyBean {

        /**
         * Values expected in node_status. A payload without node_status leaves the primitive int
         * at 0, which reads as STATUS_LOCK rather than as unknown.
         */
        public static final int STATUS_LOCK = 0;
        public static final int STATUS_UNAVAILABLE = 1;
        public static final int STATUS_AVAILABLE = 2;

        /**
         * Primitive long, so an absent id becomes 0 and cannot be told apart from a real id of 0.
         */
        private long id;//节点ID
        private String icon;//节点图标
        private int node_status;//STATUS_LOCK / STATUS_UNAVAILABLE / STATUS_AVAILABLE
        /**
         * Boxed Integer elements, so a JSON null inside the array becomes a null element, and
         * unboxing that element throws NullPointerException.
         */
        private List<Integer> delay;
        private String nation;
        /**
         * Long values rather than LabelBean objects. Compare them with equals or after unboxing,
         * because == between two boxed Long values compares references.
         */
        private List<Long> labels;
        /**
         * Same form as labels: long values, not FilterBean objects.
         */
        private List<Long> filters;


        /**
         * Checks the exact class, then every ProxyBean field through super.equals, then the node
         * fields. id and node_status are primitives compared with ==; the rest use null-safe
         * Objects.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Without this call, two nodes with equal metadata but a different server, port or
            // credentials would compare equal.
            if (!super.equals(o)) return false;
            NodeBean nodeBean = (NodeBean) o;
            return id == nodeBean.id && node_status == nodeBean.node_status && Objects.equals(icon, nodeBean.icon) && Objects.equals(delay, nodeBean.delay) && Objects.equals(nation, nodeBean.nation) && Objects.equals(labels, nodeBean.labels) && Objects.equals(filters, nodeBean.filters);
        }

        public List<Integer> getDelay() {
            return delay;
        }

        public List<Long> getFilters() {
            return filters;
        }

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public List<Long> getLabels() {
            return labels;
        }

        public String getNation() {
            return nation;
        }

        public int getNode_status() {
            return node_status;
        }

        @Override
        public int hashCode() {
            // Folds super.hashCode() in with the node fields, matching equals, which also covers
            // the ProxyBean part. Two nodes that are equal under equals therefore always hash
            // alike.
            return Objects.hash(super.hashCode(), id, icon, node_status, delay, nation, labels, filters);
        }

        public void setDelay(List<Integer> delay) {
            this.delay = delay;
        }

        public void setFilters(List<Long> filters) {
            this.filters = filters;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLabels(List<Long> labels) {
            this.labels = labels;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        /**
         * Accepts any int; only 0, 1 and 2 have constants, and no range check is made.
         */
        public void setNode_status(int node_status) {
            this.node_status = node_status;
        }

        /**
         * super.toString() comes last, so the full ProxyBean text is nested at the end of the node
         * text.
         */
        @Override
        public String toString() {
            return "NodeBean{" +
                    "id=" + id +
                    ", icon=" + icon +
                    ", node_status=" + node_status +
                    ", delay=" + delay +
                    ", nation='" + nation + '\'' +
                    ", labels=" + labels +
                    ", filters=" + filters +
                    ", super=" + super.toString() +
                    '}';
        }
    }

    /**
     * 标签
     */
    @Keep
    public static class LabelBean {
        /**
         * Known values for code. Gson creates new String objects when parsing, so compare code
         * with these constants using equals, not ==. A code with no matching constant is still
         * kept as received.
         */
        public static final String CODE_NONE = "none";//无
        public static final String CODE_NETFLIX = "netflix";
        public static final String CODE_NETFLIX_ORIGIN = "netflix_origin";
        public static final String CODE_PRIME_VIDEO = "prime_video";
        public static final String CODE_DISNEY_PLUS = "disney_plus";
        public static final String CODE_HULU = "hulu";
        public static final String CODE_DAZN = "dazn";
        public static final String CODE_TVER = "tver";
        public static final String CODE_ABEMA_TV = "abema_tv";
        public static final String CODE_PORNHUB = "pornhub";
        public static final String CODE_TIKTOK = "tiktok";
        public static final String CODE_BBC = "bbc";
        public static final String CODE_CHATGPT = "chatgpt";
        public static final String CODE_U_NEXT = "u_next";
        public static final String CODE_BILIBILI_GANG_AO_TAI = "bilibili_gang_ao_tai";
        public static final String CODE_DONG_HUA_FENG = "dong_hua_feng";
        public static final String CODE_TVING = "tving";
        public static final String CODE_WOWOW = "wowow";
        public static final String CODE_RAKUTEN_TV = "rakuten_tv";
        public static final String CODE_TELASA = "telasa";
        public static final String CODE_TWITCH = "twitch";
        public static final String CODE_DMM = "dmm";
        public static final String CODE_LINE_TV = "line_tv";
        public static final String CODE_PARAVI = "paravi";
        public static final String CODE_WE_TV = "we_tv";
        public static final String CODE_TVB = "tvb";
        public static final String CODE_AFREECA_TV = "afreeca_tv";
        public static final String CODE_NICONICO = "niconico";
        /**
         * Primitive long, 0 when absent. Equality also covers code, name and icon, so two labels
         * with the same id but a different name are unequal.
         */
        private long id;
        private String code;//英文标识
        private String name;
        private String icon;//图标

        /**
         * Compares id with == and the three strings null-safely, after the exact-class check, so a
         * subclass instance never equals a LabelBean.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LabelBean labelBean = (LabelBean) o;
            return id == labelBean.id && Objects.equals(code, labelBean.code) && Objects.equals(name, labelBean.name) && Objects.equals(icon, labelBean.icon);
        }

        /**
         * Returns the raw code string, which may be null. Calling equals on it directly then
         * throws NullPointerException, whereas CODE_NONE.equals(getCode()) does not.
         */
        public String getCode() {
            return code;
        }

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, code, name, icon);
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "LabelBean{" +
                    "id=" + id +
                    ", code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * 过滤器
     */
    @Keep
    public static class FilterBean {
        /**
         * Primitive long, 0 when the key is absent.
         */
        private long id;
        private String name;

        @Override
        public String toString() {
            return "FilterBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }

        /**
         * Equal only when both id and name match; a null name matches only another null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FilterBean that = (FilterBean) o;
            return id == that.id && Objects.equals(name, that.name);
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Connection settings for one proxy. The trailing comments name the types each field belongs
     * to, but no field is checked against type here. Boxed Integer and Boolean fields stay null
     * when their key is absent, so an unset option can be told apart from 0 or false; the
     * primitive port reads 0 instead.
     */
    @Keep
    public static class ProxyBean {
        /**
         * Wire values for type. TYPE_SHADOWSOCKS and TYPE_SHADOWSOCKS_R hold the short forms ss
         * and ssr, so compare against the constants rather than spelled-out names.
         */
        public static final String TYPE_DIRECT = "direct";
        public static final String TYPE_HTTP = "http";
        public static final String TYPE_TROJAN = "trojan";
        public static final String TYPE_VMESS = "vmess";
        public static final String TYPE_VLESS = "vless";
        public static final String TYPE_SOCKS5 = "socks5";
        public static final String TYPE_SNELL = "snell";
        public static final String TYPE_WIREGUARD = "wireguard";
        public static final String TYPE_TUIC = "tuic";
        /**
         * The string hysteria2 begins with hysteria, so a startsWith test for TYPE_HYSTERIA also
         * matches TYPE_HYSTERIA2; use equals to tell them apart.
         */
        public static final String TYPE_HYSTERIA2 = "hysteria2";
        public static final String TYPE_HYSTERIA = "hysteria";
        public static final String TYPE_SHADOWSOCKS = "ss";
        public static final String TYPE_SHADOWSOCKS_R = "ssr";

        private String name;
        /**
         * Stored as received; a value matching no TYPE_ constant is kept unchanged.
         */
        private String type;
        private String server;
        /**
         * Primitive int with no range check; an absent key yields 0.
         */
        private int port;
        private String cipher; //shadowsocks&shadowsocksR&Snell
        private String username; //HTTP&Socks5
        private String password; //HTTP&Socks5&Trojan&TUIC&Hysteria&Hysteria2&Internal SS&ShadowsocksR
        private String psk; //Snell
        private String uuid; //Vmess&Vless
        /**
         * Boxed, so an absent key stays null instead of becoming 0.
         */
        private Integer alterId;
        private Boolean udp;
        @SerializedName("interface-name")
        private String interface_name;
        @SerializedName("routing-mark")
        private Integer routing_mark;
        private Boolean tls;
        private Integer version;//Snell
        /**
         * Holds null, true or false. Null means the key was absent, and equals treats it as
         * distinct from false.
         */
        @SerializedName("skip-cert-verify")
        private Boolean skip_cert_verify;
        private String servername;
        /**
         * Free string; no check ties it to which of the option beans below is set.
         */
        private String network;//ws tcp grpc
        private String sni; //Trojan
        /**
         * The list keeps its order, and equals compares it element by element in that order.
         */
        private List<String> alpn;
        private String obfs; //Hysteria&Hysteria2&shadowsocksR&Shadowsocks
        private String protocol; //ShadowsocksR
        @SerializedName("obfs-param")
        private String obfs_param; //ShadowsocksR
        @SerializedName("protocol-param")
        private String protocol_param; //ShadowsocksR
        private String plugin;
        /**
         * Nested object under plugin-opts, parsed into PluginOptsBean; null when the key is
         * missing.
         */
        @SerializedName("plugin-opts")
        private PluginOptsBean plugin_opts;//Shadowsocks
        @SerializedName("h2-opts")
        private H2OptsBean h2_opts;//HTTP/2
        @SerializedName("http-opts")
        private HttpOptsBean http_opts;//HTTP
        @SerializedName("ws-opts")
        private WSOptsBean ws_opts;//WebSocket
        @SerializedName("grpc-opts")
        private GRPCOptsBean grpc_opts;//GRPC
        @SerializedName("obfs-opts")
        private OBFSOptsBean obfs_opts;//OBFS

        /**
         * Compares all 31 fields: the primitive port with ==, the rest with Objects.equals. Nested
         * option beans use their own equals, so a null option and an option object whose fields
         * are all null are unequal. A field added to this class must also be added here, in
         * hashCode and in toString.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Because of this check, a NodeBean never equals a plain ProxyBean with the same
            // settings. The super.equals call made from NodeBean still passes it, since both sides
            // then share the NodeBean class.
            if (o == null || getClass() != o.getClass()) return false;
            ProxyBean proxyBean = (ProxyBean) o;
            return port == proxyBean.port && Objects.equals(name, proxyBean.name) && Objects.equals(type, proxyBean.type) && Objects.equals(server, proxyBean.server) && Objects.equals(cipher, proxyBean.cipher) && Objects.equals(username, proxyBean.username) && Objects.equals(password, proxyBean.password) && Objects.equals(psk, proxyBean.psk) && Objects.equals(uuid, proxyBean.uuid) && Objects.equals(alterId, proxyBean.alterId) && Objects.equals(udp, proxyBean.udp) && Objects.equals(interface_name, proxyBean.interface_name) && Objects.equals(routing_mark, proxyBean.routing_mark) && Objects.equals(tls, proxyBean.tls) && Objects.equals(version, proxyBean.version) && Objects.equals(skip_cert_verify, proxyBean.skip_cert_verify) && Objects.equals(servername, proxyBean.servername) && Objects.equals(network, proxyBean.network) && Objects.equals(sni, proxyBean.sni) && Objects.equals(alpn, proxyBean.alpn) && Objects.equals(obfs, proxyBean.obfs) && Objects.equals(protocol, proxyBean.protocol) && Objects.equals(obfs_param, proxyBean.obfs_param) && Objects.equals(protocol_param, proxyBean.protocol_param) && Objects.equals(plugin, proxyBean.plugin) && Objects.equals(plugin_opts, proxyBean.plugin_opts) && Objects.equals(h2_opts, proxyBean.h2_opts) && Objects.equals(http_opts, proxyBean.http_opts) && Objects.equals(ws_opts, proxyBean.ws_opts) && Objects.equals(grpc_opts, proxyBean.grpc_opts) && Objects.equals(obfs_opts, proxyBean.obfs_opts);
        }

        public List<String> getAlpn() {
            return alpn;
        }

        public Integer getAlterId() {
            return alterId;
        }

        public String getCipher() {
            return cipher;
        }

        public GRPCOptsBean getGrpc_opts() {
            return grpc_opts;
        }

        public H2OptsBean getH2_opts() {
            return h2_opts;
        }

        public HttpOptsBean getHttp_opts() {
            return http_opts;
        }

        public String getInterface_name() {
            return interface_name;
        }

        public String getName() {
            return name;
        }

        public String getNetwork() {
            return network;
        }

        public String getObfs() {
            return obfs;
        }

        public OBFSOptsBean getObfs_opts() {
            return obfs_opts;
        }

        public String getObfs_param() {
            return obfs_param;
        }

        public String getPassword() {
            return password;
        }

        public String getPlugin() {
            return plugin;
        }

        public PluginOptsBean getPlugin_opts() {
            return plugin_opts;
        }

        /**
         * Returns 0 when the payload had no port.
         */
        public int getPort() {
            return port;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getProtocol_param() {
            return protocol_param;
        }

        public String getPsk() {
            return psk;
        }

        /**
         * May return null; assigning the result to an int unboxes it and throws
         * NullPointerException.
         */
        public Integer getRouting_mark() {
            return routing_mark;
        }

        public String getServer() {
            return server;
        }

        public String getServername() {
            return servername;
        }

        /**
         * May return null. Using the result directly as an if condition unboxes it and throws
         * NullPointerException, so test it with Boolean.TRUE.equals.
         */
        public Boolean getSkip_cert_verify() {
            return skip_cert_verify;
        }

        public String getSni() {
            return sni;
        }

        /**
         * Follows the same null rule as getSkip_cert_verify.
         */
        public Boolean getTls() {
            return tls;
        }

        public String getType() {
            return type;
        }

        /**
         * Follows the same null rule as getSkip_cert_verify.
         */
        public Boolean getUdp() {
            return udp;
        }

        public String getUsername() {
            return username;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * May return null; the same unboxing rule as getRouting_mark applies.
         */
        public Integer getVersion() {
            return version;
        }

        public WSOptsBean getWs_opts() {
            return ws_opts;
        }

        /**
         * Hashes the same 31 fields that equals compares, so equal beans hash alike. Objects.hash
         * boxes port, and nested option beans contribute their own hashCode.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name, type, server, port, cipher, username, password, psk, uuid, alterId, udp, interface_name, routing_mark, tls, version, skip_cert_verify, servername, network, sni, alpn, obfs, protocol, obfs_param, protocol_param, plugin, plugin_opts, h2_opts, http_opts, ws_opts, grpc_opts, obfs_opts);
        }

        public void setAlpn(List<String> alpn) {
            this.alpn = alpn;
        }

        public void setAlterId(Integer alterId) {
            this.alterId = alterId;
        }

        public void setCipher(String cipher) {
            this.cipher = cipher;
        }

        public void setGrpc_opts(GRPCOptsBean grpc_opts) {
            this.grpc_opts = grpc_opts;
        }

        public void setH2_opts(H2OptsBean h2_opts) {
            this.h2_opts = h2_opts;
        }

        public void setHttp_opts(HttpOptsBean http_opts) {
            this.http_opts = http_opts;
        }

        public void setInterface_name(String interface_name) {
            this.interface_name = interface_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setObfs(String obfs) {
            this.obfs = obfs;
        }

        public void setObfs_opts(OBFSOptsBean obfs_opts) {
            this.obfs_opts = obfs_opts;
        }

        public void setObfs_param(String obfs_param) {
            this.obfs_param = obfs_param;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPlugin(String plugin) {
            this.plugin = plugin;
        }

        public void setPlugin_opts(PluginOptsBean plugin_opts) {
            this.plugin_opts = plugin_opts;
        }

        /**
         * No range check; values outside 0 to 65535 are stored as given.
         */
        public void setPort(int port) {
            this.port = port;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setProtocol_param(String protocol_param) {
            this.protocol_param = protocol_param;
        }

        public void setPsk(String psk) {
            this.psk = psk;
        }

        public void setRouting_mark(Integer routing_mark) {
            this.routing_mark = routing_mark;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public void setServername(String servername) {
            this.servername = servername;
        }

        public void setSkip_cert_verify(Boolean skip_cert_verify) {
            this.skip_cert_verify = skip_cert_verify;
        }

        public void setSni(String sni) {
            this.sni = sni;
        }

        public void setTls(Boolean tls) {
            this.tls = tls;
        }

        /**
         * Accepts any string, including values not among the TYPE_ constants.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setUdp(Boolean udp) {
            this.udp = udp;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        public void setWs_opts(WSOptsBean ws_opts) {
            this.ws_opts = ws_opts;
        }

        /**
         * Writes every field. Strings are wrapped in single quotes, so a null string prints as
         * 'null', while a boxed null prints as null.
         */
        @Override
        public String toString() {
            return "ProxyBean{" +
                    "name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", server='" + server + '\'' +
                    ", port=" + port +
                    ", cipher='" + cipher + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", psk='" + psk + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", alterId=" + alterId +
                    ", udp=" + udp +
                    ", interface_name='" + interface_name + '\'' +
                    ", routing_mark=" + routing_mark +
                    ", tls=" + tls +
                    ", version=" + version +
                    ", skip_cert_verify=" + skip_cert_verify +
                    ", servername='" + servername + '\'' +
                    ", network='" + network + '\'' +
                    ", sni='" + sni + '\'' +
                    ", alpn=" + alpn +
                    ", obfs='" + obfs + '\'' +
                    ", protocol='" + protocol + '\'' +
                    ", obfs_param='" + obfs_param + '\'' +
                    ", protocol_param='" + protocol_param + '\'' +
                    ", plugin='" + plugin + '\'' +
                    ", plugin_opts=" + plugin_opts +
                    ", h2_opts=" + h2_opts +
                    ", http_opts=" + http_opts +
                    ", ws_opts=" + ws_opts +
                    ", grpc_opts=" + grpc_opts +
                    ", obfs_opts=" + obfs_opts +
                    '}';
        }

        /**
         * Holds mode and host read from the obfs-opts object; both are plain strings, null when
         * absent.
         */
        @Keep
        public static class OBFSOptsBean {
            private String mode;

            private String host;


            @Override
            public String toString() {
                return "OBFSOptsBean{" +
                        "mode='" + mode + '\'' +
                        ", host='" + host + '\'' +
                        '}';
            }

            /**
             * Equal when both mode and host match, nulls included.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                OBFSOptsBean that = (OBFSOptsBean) o;
                return Objects.equals(mode, that.mode) && Objects.equals(host, that.host);
            }

            public String getHost() {
                return host;
            }

            public String getMode() {
                return mode;
            }

            @Override
            public int hashCode() {
                return Objects.hash(mode, host);
            }

            public void setHost(String host) {
                this.host = host;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }
        }


        @Keep
        public static class GRPCOptsBean {
            /**
             * The key inside grpc-opts is hyphenated, so this annotation is what lets Gson fill
             * the field.
             */
            @SerializedName("grpc-service-name")
            private String grpc_service_name;

            @Override
            public String toString() {
                return "GRPCOptsBean{" +
                        "grpc_service_name='" + grpc_service_name + '\'' +
                        '}';
            }

            /**
             * Single-field equality: two objects match exactly when their service names match,
             * including when both are null.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                GRPCOptsBean that = (GRPCOptsBean) o;
                return Objects.equals(grpc_service_name, that.grpc_service_name);
            }

            public String getGrpc_service_name() {
                return grpc_service_name;
            }

            @Override
            public int hashCode() {
                return Objects.hash(grpc_service_name);
            }

            public void setGrpc_service_name(String grpc_service_name) {
                this.grpc_service_name = grpc_service_name;
            }
        }


        @Keep
        public static class WSOptsBean {
            /**
             * A single string here, whereas HttpOptsBean.path is a list.
             */
            private String path;
            /**
             * Map.equals ignores entry order, so header maps with the same pairs in a different
             * order compare equal.
             */
            private Map<String, String> headers;
            /**
             * Boxed Integer, null rather than 0 when max-early-data is missing.
             */
            @SerializedName("max-early-data")
            private Integer max_early_data;
            @SerializedName("early-data-header-name")
            private String early_data_header_name;

            @Override
            public String toString() {
                return "WSOptsBean{" +
                        "path='" + path + '\'' +
                        ", headers=" + headers +
                        ", max_early_data=" + max_early_data +
                        ", early_data_header_name='" + early_data_header_name + '\'' +
                        '}';
            }

            /**
             * Compares all four fields null-safely; the Integer values compare with
             * Objects.equals, so 0 and null differ.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                WSOptsBean wsOptsBean = (WSOptsBean) o;
                return Objects.equals(path, wsOptsBean.path) && Objects.equals(headers, wsOptsBean.headers) && Objects.equals(max_early_data, wsOptsBean.max_early_data) && Objects.equals(early_data_header_name, wsOptsBean.early_data_header_name);
            }

            public String getEarly_data_header_name() {
                return early_data_header_name;
            }

            public Map<String, String> getHeaders() {
                return headers;
            }

            public Integer getMax_early_data() {
                return max_early_data;
            }

            public String getPath() {
                return path;
            }

            @Override
            public int hashCode() {
                return Objects.hash(path, headers, max_early_data, early_data_header_name);
            }

            public void setEarly_data_header_name(String early_data_header_name) {
                this.early_data_header_name = early_data_header_name;
            }

            public void setHeaders(Map<String, String> headers) {
                this.headers = headers;
            }

            public void setMax_early_data(Integer max_early_data) {
                this.max_early_data = max_early_data;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        @Keep
        public static class HttpOptsBean {
            private String method;
            /**
             * Gson expects a JSON array for this List, so a single JSON string under path fails to
             * parse.
             */
            private List<String> path;
            /**
             * Compares as a map, so entry order does not affect equality, as in WSOptsBean.
             */
            private Map<String, String> headers;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                HttpOptsBean that = (HttpOptsBean) o;
                return Objects.equals(method, that.method) && Objects.equals(path, that.path) && Objects.equals(headers, that.headers);
            }

            public Map<String, String> getHeaders() {
                return headers;
            }

            public String getMethod() {
                return method;
            }

            public List<String> getPath() {
                return path;
            }

            @Override
            public int hashCode() {
                return Objects.hash(method, path, headers);
            }

            public void setHeaders(Map<String, String> headers) {
                this.headers = headers;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public void setPath(List<String> path) {
                this.path = path;
            }

            @Override
            public String toString() {
                return "HttpOptsBean{" +
                        "method='" + method + '\'' +
                        ", path=" + path +
                        ", headers=" + headers +
                        '}';
            }
        }

        @Keep
        public static class H2OptsBean {
            /**
             * A List, so Gson needs a JSON array of hosts here, unlike PluginOptsBean.host, which
             * is a single string.
             */
            private List<String> host;
            private String path;

            @Override
            public String toString() {
                return "H2OptsBean{" +
                        "host=" + host +
                        ", path='" + path + '\'' +
                        '}';
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                H2OptsBean h2OptsBean = (H2OptsBean) o;
                return Objects.equals(host, h2OptsBean.host) && Objects.equals(path, h2OptsBean.path);
            }

            public List<String> getHost() {
                return host;
            }

            public String getPath() {
                return path;
            }

            @Override
            public int hashCode() {
                return Objects.hash(host, path);
            }

            public void setHost(List<String> host) {
                this.host = host;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /**
         * Settings carried under plugin-opts. tls, skip_cert_verify and mux are boxed Boolean, so
         * null marks an absent key, and the same unboxing rule as in ProxyBean applies.
         */
        @Keep
        public static class PluginOptsBean {

            private String mode;//websocket tls
            private String host;//websocket tls
            private Boolean tls;
            /**
             * Same hyphenated key as ProxyBean's skip_cert_verify and mapped the same way, but
             * read from inside plugin-opts.
             */
            @SerializedName("skip-cert-verify")
            private Boolean skip_cert_verify;

            private String path;
            private Boolean mux;
            private Map<String, String> headers;


            /**
             * Compares all seven fields null-safely; headers compare as maps, ignoring entry
             * order.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                PluginOptsBean that = (PluginOptsBean) o;
                return Objects.equals(mode, that.mode) && Objects.equals(host, that.host) && Objects.equals(tls, that.tls) && Objects.equals(skip_cert_verify, that.skip_cert_verify) && Objects.equals(path, that.path) && Objects.equals(mux, that.mux) && Objects.equals(headers, that.headers);
            }

            public Map<String, String> getHeaders() {
                return headers;
            }

            public String getHost() {
                return host;
            }

            public String getMode() {
                return mode;
            }

            public Boolean getMux() {
                return mux;
            }

            public String getPath() {
                return path;
            }

            public Boolean getSkip_cert_verify() {
                return skip_cert_verify;
            }

            public Boolean getTls() {
                return tls;
            }

            @Override
            public int hashCode() {
                return Objects.hash(mode, host, tls, skip_cert_verify, path, mux, headers);
            }

            public void setHeaders(Map<String, String> headers) {
                this.headers = headers;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public void setMux(Boolean mux) {
                this.mux = mux;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setSkip_cert_verify(Boolean skip_cert_verify) {
                this.skip_cert_verify = skip_cert_verify;
            }

            public void setTls(Boolean tls) {
                this.tls = tls;
            }

            /**
             * Boxed values print as null when absent, and null strings print as 'null'.
             */
            @Override
            public String toString() {
                return "PluginOptsBean{" +
                        "mode='" + mode + '\'' +
                        ", host='" + host + '\'' +
                        ", tls=" + tls +
                        ", skip_cert_verify=" + skip_cert_verify +
                        ", path='" + path + '\'' +
                        ", mux=" + mux +
                        ", headers=" + headers +
                        '}';
            }
        }

    }
}
