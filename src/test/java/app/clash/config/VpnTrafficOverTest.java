/*
 * Switches the mock server to billing type 1, buys product 3 for 15 and connects once the
 * account's traffic reads as valid. The server then records 100 GiB of use and the account is
 * loaded again, which must stop the VPN and show the traffic-over dialog.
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
import org.robolectric.shadows.ShadowDialog;

import com.calvenia.datacenter.proxy.beans.AccountInfoBean;

import app.datacenter.store.ServerConfigStore;
import app.dialog.AlertDialogBuilder;
import app.sync.AccountManager;

/** A traffic plan used up while the VPN runs: the account's next load stops the VPN and says why. */
@RunWith(RobolectricTestRunner.class)
public class VpnTrafficOverTest {
    @Test
    public void usingUpTheTrafficStopsTheRunningVpn() {
        ProgramRun.server().state.setCatalogue("config.billing_type", 1);
        HomeFragment home = VpnRun.home("traffic-over@example.com");
        // The balance given is 15, equal to the price, so the purchase spends it exactly.
        VpnRun.buyPlan("traffic-over@example.com", 3, 15);
        AccountManager.getInstance().loadAccount();
        // the stop follows a change from valid to used-up traffic, so the plan's traffic is loaded first
        ProgramRun.await("the plan's traffic loaded", () -> ServerConfigStore.getAccountInfoStore().value != null
                && ((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value).isTrafficValid());
        ServiceController<TunService> tun = VpnRun.connect(home);

        // 100L << 30 is 100 × 2^30 = 107374182400 bytes, recorded with 0 as the other figure.
        ProgramRun.server().state.recordTraffic("traffic-over@example.com", 100L << 30, 0);
        // Here the stop comes from this reload rather than a timer; the wait below depends on it.
        AccountManager.getInstance().loadAccount();
        VpnRun.awaitTunStopped(tun);
        ProgramRun.await("the VPN stopped", () -> !ClashStateManager.getInstance().running);
        assertFalse(TunService.isRunning());
        AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.toast_error_account_traffic_over), dialog.titleView.getText().toString());
    }
}
