/*
 * Signs in on the default route, takes the config's first node as the chosen server, then switches
 * to route 1. It waits until the rebuilt config's rules match that route's rule file, then checks
 * that the stored server was dropped, the current route, and the route label on the home screen.
 * The rules helper is also used by VpnRouteFallbackTest.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvenia.datacenter.proxy.beans.AppInfo;
import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.ui.main.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.snakeyaml.engine.v2.api.Load;
import org.snakeyaml.engine.v2.api.LoadSettings;

import java.util.List;
import java.util.Map;

import app.account.VpnRepository;
import app.datacenter.store.AppSettings;

/** Route choice: a new route rebuilds the config with that route's rule file and clears the chosen server. */
@RunWith(RobolectricTestRunner.class)
public class VpnRouteTest {
    @Test
    public void switchingToTheOutRouteTakesTheOutRuleFileAndClearsTheChosenServer() {
        HomeFragment home = VpnRun.home("route@example.com");
        ProgramRun.await("a config with the in rule and the server's nodes", () -> VpnRun.loadedConfig().contains("DOMAIN-SUFFIX,cn,DIRECT")
                && VpnRun.loadedConfig().contains("PROXY-url-test"));
        String node = ClashConfigManager.getInstance().servers.getNodes().get(0).getName();
        // A server is chosen first so that the route switch has a choice to clear.
        VpnRepository.setVpnServer(new AppInfo.ServerBean("none", node));

        VpnRepository.switchRoute(1);
        ProgramRun.await("a config with the out rule", () -> rules().equals(
                List.of("IP-CIDR,127.0.0.1/32,DIRECT,no-resolve", "GEOIP,CN,DIRECT", "MATCH,PROXY")));
        // the chosen node is dropped: no server, or the automatic default that the new config activates
        AppInfo.ServerBean server = AppSettings.getAppInfoStore().appInfo.getVpnServer();
        // Either result passes, because the new config may already have set the PROXY-url-test
        // default by the time this is read.
        assertTrue(server == null || "PROXY-url-test".equals(server.getProxyName()));
        assertEquals(1, VpnRepository.currentRoute());
        assertEquals(home.getString(R.string.route_name, 1), home.routeText.getText().toString());
    }

    /**
     * Parses the engine's config as YAML and returns its rules list. An empty config text is
     * parsed as "{}", and a config without rules gives an empty list, so waits that poll before a
     * config exists get an empty list and keep polling.
     */
    static List<?> rules() {
        Object config = new Load(LoadSettings.builder().build()).loadFromString(VpnRun.loadedConfig().isEmpty() ? "{}" : VpnRun.loadedConfig());
        Object rules = ((Map<?, ?>) config).get("rules");
        return rules == null ? List.of() : (List<?>) rules;
    }
}
