/*
 * Builds a Clash config from the captured settings and server list, writes it as YAML plus merged
 * rules to a temporary file, validates it, swaps it into the real config path and loads it. The
 * result goes out through an RxJava Single emitter. The constructor only captures values, and all
 * the work runs in subscribe, once per subscription. Each failing step calls onError with an
 * ApiException and returns, so no later step runs. Proxies, proxy groups and rule text are added
 * only when the server list has nodes.
 */
package app.clash.config;

import android.os.Build;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.vpn.communication.PathConstants;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.manager.clash.ConfigBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.calvenia.vpn.util.IpPatterns;
import com.calvenia.vpn.util.ServiceIconMap;

import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snakeyaml.engine.v2.api.Dump;
import org.snakeyaml.engine.v2.api.DumpSettings;
import org.snakeyaml.engine.v2.common.FlowStyle;

import app.util4.ApiResponse;
import app.clash.engine.ClashEngine;
import app.error.ApiException;
import com.google.gson.reflect.TypeToken;
import app.core.AppContext;
import util.FilePathUtils;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ConfigGenerator implements SingleOnSubscribe {
    public final ClashConfigManager manager;
    /**
     * Only the DNS nameserver list depends on this: 0 picks the first set and any other value
     * picks the second.
     */
    public final int routeMode;
    public final String externalController;
    /**
     * Must not be null, since subscribe calls equals on it; "none" leaves enhanced mode unset.
     */
    public final String enhancedMode;
    public final int mixedPort;
    public final String secret;
    /**
     * Read only when servers has nodes; type 0 opens path as an app asset and any other type opens
     * it as a file.
     */
    public final RuleBean rule;
    public final List overrides;
    /**
     * Both boxed values go unchanged into the url-test group.
     */
    public final Float urlTestTolerance;
    public final Integer urlTestTimeout;
    public final ServersBean servers;

    public ConfigGenerator(ClashConfigManager manager, int routeMode, String enhancedMode, ServersBean servers, int mixedPort, String externalController, String secret, Float urlTestTolerance, Integer urlTestTimeout, RuleBean rule, List overrides) {
        super();
        this.manager = manager;
        this.routeMode = routeMode;
        this.enhancedMode = enhancedMode;
        this.servers = servers;
        this.mixedPort = mixedPort;
        this.externalController = externalController;
        this.secret = secret;
        this.urlTestTolerance = urlTestTolerance;
        this.urlTestTimeout = urlTestTimeout;
        this.rule = rule;
        this.overrides = overrides;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        RuleBean rule = this.rule;
        ConfigBean config = new ConfigBean();
        config.setMixed_port(this.mixedPort);
        // Mode is always "rule"; routeMode does not change it.
        config.setMode("rule");
        config.setExternal_controller(this.externalController);
        config.setSecret(this.secret);
        ConfigBean.ClashForAndroidBean clashForAndroid = new ConfigBean.ClashForAndroidBean();
        clashForAndroid.setAppend_system_dns(true);
        config.setClash_for_android(clashForAndroid);
        ArrayList<String> nameservers = new ArrayList<>();
        if (this.routeMode == 0) {
            nameservers.add("114.114.114.114");
            nameservers.add("223.5.5.5");
            nameservers.add("119.29.29.29");
            nameservers.add("8.8.8.8");
        } else {
            nameservers.add("8.8.8.8");
            nameservers.add("8.8.8.4");
            nameservers.add("1.1.1.1");
        }

        // In Clash, domains in the fake-ip filter get real DNS answers instead of addresses from
        // the fake range.
        ArrayList<String> fakeIpFilter = new ArrayList<>();
        fakeIpFilter.add("+.stun.*.*");
        fakeIpFilter.add("+.stun.*.*.*");
        fakeIpFilter.add("+.stun.*.*.*.*");
        fakeIpFilter.add("+.stun.*.*.*.*.*");
        fakeIpFilter.add("lens.l.google.com");
        fakeIpFilter.add("*.n.n.srv.nintendo.net");
        fakeIpFilter.add("+.stun.playstation.net");
        fakeIpFilter.add("xbox.*.*.microsoft.com");
        fakeIpFilter.add("*.*.xboxlive.com");
        fakeIpFilter.add("*.msftncsi.com");
        fakeIpFilter.add("*.msftconnecttest.com");
        fakeIpFilter.add("*.mcdn.bilivideo.cn");
        fakeIpFilter.add("WORKGROUP");
        ServersBean servers = this.servers;
        if (servers != null) {
            // getNodes() is iterated directly, so it must be non-null whenever servers is
            // non-null.
            for (ServersBean.NodeBean node : servers.getNodes()) {
                String server = node.getServer();
                // A null server matches neither pattern, so a null entry is appended too; a null
                // pattern simply skips that check.
                boolean isIpAddress = (server != null && IpPatterns.IPV4 != null && IpPatterns.IPV4.matcher(server).matches())
                        || (server != null && IpPatterns.IPV6 != null && IpPatterns.IPV6.matcher(server).matches());
                // only host names go into the fake-ip filter
                if (!isIpAddress) {
                    fakeIpFilter.add(node.getServer());
                }
            }
        }

        ConfigBean.DNSBean dns = new ConfigBean.DNSBean();
        dns.setEnable(true);
        dns.setUse_hosts(Boolean.TRUE);
        dns.setNameserver(nameservers);
        // For example, "fake-ip" is stored as is, while "none" becomes null, which default Gson
        // omits, so the key is absent from the YAML.
        dns.setEnhanced_mode(this.enhancedMode.equals("none") ? null : this.enhancedMode);
        dns.setFake_ip_range("198.18.0.1/16");
        dns.setFake_ip_filter(fakeIpFilter);
        config.setDns(dns);
        // Nodes become ProxyBean objects by a JSON round trip, so only fields whose JSON names
        // match ProxyBean carry over; with no nodes the proxies key is omitted.
        config.setProxies(servers != null && !servers.getNodes().isEmpty()
                ? (List) new Gson().fromJson(new Gson().toJson(servers.getNodes()),
                        TypeToken.getParameterized(List.class, ServersBean.ProxyBean.class).getType())
                : null);
        HashMap serviceIconIds = ServiceIconMap.serviceIconIds;
        List proxyGroups;
        // For nodes A and B this yields PROXY-url-test over [A, B], and PROXY with choices
        // [PROXY-url-test, A, B].
        if (servers != null && !servers.getNodes().isEmpty()) {
            ArrayList groups = new ArrayList<>(2);
            proxyGroups = groups;
            ArrayList<String> nodeNames = new ArrayList<>(servers.getNodes().size());
            for (ServersBean.NodeBean node : servers.getNodes()) {
                nodeNames.add(node.getName());
            }

            groups.add(ConfigBean.ProxyGroupBean.newUrlTestInstance("PROXY-url-test", nodeNames, servers.getTest_url(), 300L, this.urlTestTolerance, this.urlTestTimeout));
            // The +1 leaves room for the url-test group name placed ahead of the node names.
            ArrayList<String> selectable = new ArrayList<>(nodeNames.size() + 1);
            selectable.add("PROXY-url-test");
            selectable.addAll(nodeNames);
            groups.add(ConfigBean.ProxyGroupBean.newSelectInstance("PROXY", selectable));
        } else {
            // With no nodes, proxy-groups is still written, as an empty list.
            proxyGroups = Collections.emptyList();
        }

        config.setProxy_groups(proxyGroups);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // LONG_OR_DOUBLE keeps whole numbers as Long, so a mixed port of 7890 dumps as 7890 rather
        // than Gson's default 7890.0.
        gsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE);
        // The config goes through a JSON round trip into a plain Map so the YAML dumper gets maps
        // and lists, with keys named as Gson serializes the bean fields.
        Object configMap = gsonBuilder.create().fromJson(new Gson().toJson(config), Map.class);
        String yaml = new Dump(DumpSettings.builder().setDefaultFlowStyle(FlowStyle.BLOCK).build()).dumpToString(configMap);
        String configPath = PathConstants.configPath;
        // Writing to a ".tmp" sibling keeps the live config untouched until the new file passes
        // validation.
        String tmpPath = configPath + ".tmp";
        if (!FilePathUtils.createOrExistsFile(FilePathUtils.getFileByPath(tmpPath))) {
            emitter.onError(new ApiException("create tmp config file failed", 0, null));
            return;
        }

        // NIO Files is used from API 26 on; older devices use FileOutputStream on the same path.
        try (OutputStream stream = Build.VERSION.SDK_INT >= 26
                ? Files.newOutputStream(Paths.get(tmpPath))
                : new FileOutputStream(tmpPath)) {
            stream.write(yaml.getBytes(StandardCharsets.UTF_8));
            // Rule content is appended to the same stream right after the YAML, merged with
            // overrides by ClashConfigManager.
            if (servers != null && !servers.getNodes().isEmpty()) {
                int ruleType = rule.type;
                String rulePath = rule.path;
                try (InputStream ruleStream = ruleType == 0
                        ? AppContext.get().getAssets().open(rulePath)
                        : new FileInputStream(rulePath)) {
                    ClashConfigManager.writeMergedConfig(stream, ruleStream, this.overrides);
                }
            }
        } catch (IOException e) {
            // Catches failures from writing the YAML, opening the rule source or merging it; both
            // streams are closed by try-with-resources first.
            emitter.onError(new ApiException("Write tmp config or write rule failed: " + e, 0, null));
            return;
        }

        ClashEngine engine = ClashEngine.getInstance();
        try {
            // Validating the temporary file means a config the engine rejects never replaces the
            // current one.
            engine.validate(tmpPath);
        } catch (Exception e) {
            emitter.onError(new ApiException("valid config failed: " + e, 0, e));
            return;
        }

        // The old file is deleted before the rename, and a failed delete stops the swap before
        // anything is renamed.
        if (!FilePathUtils.delete(FilePathUtils.getFileByPath(configPath))) {
            emitter.onError(new ApiException("remove old config failed", 0, null));
            return;
        }

        String configName = FilePathUtils.getFileName(configPath);
        // rename receives only the file name of configPath, not its full path.
        if (!FilePathUtils.rename(FilePathUtils.getFileByPath(tmpPath), configName)) {
            emitter.onError(new ApiException("rename tmp config failed", 0, null));
            return;
        }

        try {
            // The engine loads from the final path, not the temporary one.
            engine.load(configPath);
        } catch (Exception e) {
            emitter.onError(new ApiException("load config failed: " + e, 0, e));
            return;
        }

        emitter.onSuccess(ApiResponse.success);
    }
}
