/*
 * Drives a full connect and disconnect from the home screen and inspects the config the engine
 * runs. Once consent is granted, the test hosts the TunService as the system would and waits for
 * the shared state to report running. It then parses the engine's config file as YAML and compares
 * mode, controller address, secret, DNS mode, proxies, groups and rules against the config
 * manager. A second click on the same control disconnects, and the test waits for the service to
 * stop itself.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.communication.PathConstants;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.github.kr328.clash.service.TunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.snakeyaml.engine.v2.api.Load;
import org.snakeyaml.engine.v2.api.LoadSettings;

import java.util.List;
import java.util.Map;

import app.clash.engine.ClashEngine;

/** Connect and disconnect from the home screen's connect control. */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectTest {
    @Test
    public void connectAsksConsentLoadsTheWrittenConfigAndStartsTheTunThenTheStopBroadcastDisconnects() {
        HomeFragment home = VpnRun.home("vpn@example.com");
        ProgramRun.await("a config with the server's nodes", () -> VpnRun.loadedConfig().contains("PROXY-url-test"));
        home.connectButton.performClick();
        VpnRun.answerVpnConsent(home, Activity.RESULT_OK);
        // This follows the same order as VpnRun.connect: first the consent is answered, then the
        // service start the app requested is picked up and run.
        ServiceController<TunService> tun = VpnRun.hostTunService();
        ProgramRun.await("the VPN running", () -> ClashStateManager.getInstance().running);
        assertTrue(TunService.isRunning());
        assertEquals(home.getString(R.string.vpn_state_connected), home.stateText.getText().toString());

        assertEquals(PathConstants.configPath, ClashEngine.getInstance().getConfigPath());
        // The config is parsed with SnakeYAML Engine into plain maps and lists, so each key is
        // compared as a value rather than found by searching the text.
        Map<?, ?> config = (Map<?, ?>) new Load(LoadSettings.builder().build()).loadFromString(VpnRun.loadedConfig());
        ClashConfigManager manager = ClashConfigManager.getInstance();
        assertEquals("rule", config.get("mode"));
        assertEquals(manager.controllerAddress, config.get("external-controller"));
        assertEquals(manager.secret, config.get("secret"));
        assertEquals("fake-ip", ((Map<?, ?>) config.get("dns")).get("enhanced-mode"));
        // There is one proxy entry per node the manager holds; for example, three nodes must give
        // a proxies list of size 3.
        assertEquals(manager.servers.getNodes().size(), ((List<?>) config.get("proxies")).size());
        List<?> groups = (List<?>) config.get("proxy-groups");
        // Group order is checked as well as the names: PROXY-url-test at index 0, PROXY at index
        // 1.
        assertEquals("PROXY-url-test", ((Map<?, ?>) groups.get(0)).get("name"));
        assertEquals("PROXY", ((Map<?, ?>) groups.get(1)).get("name"));
        List<?> rules = (List<?>) config.get("rules");
        // the API server first, directly; then the downloaded rule file of route 0 (in)
        assertEquals("IP-CIDR,127.0.0.1/32,DIRECT,no-resolve", rules.get(0));
        // Everything after the first rule must equal the rule file's three lines in order; with
        // four rules in all, subList(1, 4) yields exactly those three.
        assertEquals(List.of("DOMAIN-SUFFIX,cn,DIRECT", "GEOIP,CN,DIRECT", "MATCH,PROXY"), rules.subList(1, rules.size()));

        // The same control toggles: while the VPN runs, a click disconnects it.
        home.connectButton.performClick();
        VpnRun.awaitTunStopped(tun);
        ProgramRun.await("the VPN stopped", () -> !ClashStateManager.getInstance().running);
        assertFalse(TunService.isRunning());
        assertEquals(home.getString(R.string.vpn_state_disconnected), home.stateText.getText().toString());
    }
}
