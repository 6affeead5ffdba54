/*
 * Checks that signing out while the VPN is connected stops it. The test connects through VpnRun,
 * calls the account logout, then waits for the TunService to stop itself and for the shared state
 * to leave running, and finally checks the home screen's state text.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.github.kr328.clash.service.TunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.account.AccountApi;

/** A running VPN stops by itself when the user signs out. */
@RunWith(RobolectricTestRunner.class)
public class VpnAutoStopTest {
    @Test
    public void signingOutStopsTheVpn() {
        HomeFragment home = VpnRun.home("stop@example.com");
        ServiceController<TunService> tun = VpnRun.connect(home);

        // Both callbacks are empty, so the logout's own result or error is never checked here;
        // only its effect on the VPN is.
        AccountApi.getInstance().logout(4, true).subscribe(result -> { }, error -> { });
        VpnRun.awaitTunStopped(tun);
        ProgramRun.await("the VPN stopped", () -> !ClashStateManager.getInstance().running);
        assertFalse(TunService.isRunning());
        assertEquals(home.getString(R.string.vpn_state_disconnected), home.stateText.getText().toString());
    }
}
