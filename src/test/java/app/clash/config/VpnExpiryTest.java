/*
 * Sets the mock server's time-plan catalogue to a single 120-second plan, buys it for the new
 * account and connects. The main looper is then advanced by two minutes, which must fire the
 * account's expiry timer. As a result the TunService stops itself, the shared state leaves
 * running, and the latest dialog's title reads the time-over message.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.github.kr328.clash.service.TunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.AlertDialogBuilder;
import app.sync.AccountManager;

/** A time plan that runs out while the VPN runs: the account's expiry timer stops the VPN and says why. */
@RunWith(RobolectricTestRunner.class)
public class VpnExpiryTest {
    @Test
    public void theEndOfThePlansTimeStopsTheRunningVpn() {
        // a plan of two minutes
        ProgramRun.server().state.setCatalogue("plans.time", com.google.gson.JsonParser.parseString("[{\"product_id\": 1, \"name\": \"2 Minutes\","
                + " \"type\": \"time\", \"time\": 120, \"bandwidth\": 0, \"class\": 1, \"class_time\": 120, \"node_group\": 0,"
                + " \"speed_limit\": 0, \"ip_limit\": 3, \"price\": 1.0, \"label\": \"\"}]"));
        HomeFragment home = VpnRun.home("expiry@example.com");
        // The account is given a balance of 1.0, equal to the price of product 1, so the purchase
        // uses exactly the plan's cost.
        VpnRun.buyPlan("expiry@example.com", 1, 1.0);
        AccountManager.getInstance().loadAccount();
        // The test connects only after the reloaded account no longer reads as expired, so the VPN
        // starts under the bought plan.
        ProgramRun.await("the account valid", () -> !AccountManager.getInstance().accountExpired);
        ServiceController<TunService> tun = VpnRun.connect(home);

        // idleFor moves the main looper's clock forward and runs the delayed tasks due in that
        // span; two minutes matches the plan's 120 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        VpnRun.awaitTunStopped(tun);
        ProgramRun.await("the VPN stopped", () -> !ClashStateManager.getInstance().running);
        assertFalse(TunService.isRunning());
        AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.toast_error_account_time_over), dialog.titleView.getText().toString());
    }
}
