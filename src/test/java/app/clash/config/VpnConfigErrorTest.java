/*
 * Covers two refusals in one test. First the connect control is pressed and the system's VPN
 * consent is answered with RESULT_CANCELED, after which the shared state, the TunService and the
 * state text must all show the VPN off. Then a rule file whose only rule points to a proxy name
 * the config lacks is handed to the config manager. The test expects an ApiException, the engine
 * still on the same config path and text, and the manager's rule unchanged.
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.account.ClashActionTask;
import app.clash.engine.ClashEngine;
import app.error.ApiException;
import io.reactivex.Single;

/** What the connect control and the config update check: the user's VPN consent, a config the engine refuses. */
@RunWith(RobolectricTestRunner.class)
public class VpnConfigErrorTest {
    @Test
    public void refusedConsentLeavesTheVpnOffAndARuleFileTheEngineRefusesKeepsTheRunningConfig() throws Exception {
        HomeFragment home = VpnRun.home("err@example.com");
        // Connect is pressed only once the engine's config contains PROXY-url-test, the same
        // readiness check VpnRun.connect uses.
        ProgramRun.await("a config with the server's nodes", () -> VpnRun.loadedConfig().contains("PROXY-url-test"));
        home.connectButton.performClick();
        VpnRun.answerVpnConsent(home, Activity.RESULT_CANCELED);
        // Waiting for the control to be enabled again puts the assertions after the app has
        // handled the refused consent.
        ProgramRun.await("the connect control back", () -> home.connectButton.isEnabled());
        assertFalse(ClashStateManager.getInstance().running);
        assertFalse(TunService.isRunning());
        assertEquals(home.getString(R.string.vpn_state_disconnected), home.stateText.getText().toString());

        // a downloaded rule file whose rule names a proxy the config does not have
        String running = VpnRun.loadedConfig();
        File bad = new File(home.requireContext().getFilesDir(), "bad-rule.yaml");
        Files.write(bad.toPath(), "rules:\n  - MATCH,NOWHERE\n".getBytes(StandardCharsets.UTF_8));
        ClashConfigManager manager = ClashConfigManager.getInstance();
        // A one-element array lets the error lambda hand the Throwable out to the polling wait
        // below.
        Throwable[] failure = new Throwable[1];
        manager.lock.b(new ClashActionTask(6, manager, new RuleBean(1, bad.getPath())))
                .subscribe(result -> { }, error -> failure[0] = (Throwable) error);
        ProgramRun.await("the refused config", () -> failure[0] != null);
        assertTrue(failure[0] instanceof ApiException);
        assertTrue(failure[0].getMessage(), failure[0].getMessage().startsWith("valid config failed"));
        // Both the path and the text must match, so the refused config was neither swapped in nor
        // written over the running file.
        assertEquals(PathConstants.configPath, ClashEngine.getInstance().getConfigPath());
        assertEquals(running, VpnRun.loadedConfig());
        assertFalse(manager.rule.equals(new RuleBean(1, bad.getPath())));
    }
}
