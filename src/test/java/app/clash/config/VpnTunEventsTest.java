/*
 * Exercises the TunService's events on one connected VPN. A second service instance created by the
 * system, and a TASK_REMOVED broadcast carrying no package, must both leave the VPN running. A
 * real onTaskRemoved must stop it, and after reconnecting, onRevoke must stop it again. Each stop
 * waits for the service to stop itself and then destroys it through VpnRun.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.github.kr328.clash.service.TunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The TunService's broadcasts reaching the app: a recreated service keeps the VPN, a removed task and a revoked VPN stop it. */
@RunWith(RobolectricTestRunner.class)
public class VpnTunEventsTest {
    @Test
    public void recreatedKeepsTheVpnForeignBroadcastsAreIgnoredTaskRemovedAndRevokedStopIt() {
        HomeFragment home = VpnRun.home("tun@example.com");
        ServiceController<TunService> tun = VpnRun.connect(home);

        // the system recreates the killed service while it was running
        Robolectric.buildService(TunService.class).create();
        // a broadcast not addressed to this app's package is not the app's service
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TunService.ACTION_TASK_REMOVED));
        // idle runs the queued broadcast and any pending main-thread work before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ClashStateManager.getInstance().running);
        assertEquals(home.getString(R.string.vpn_state_connected), home.stateText.getText().toString());

        // the user swipes the app's task away
        tun.get().onTaskRemoved(null);
        VpnRun.awaitTunStopped(tun);
        ProgramRun.await("the VPN stopped", () -> !ClashStateManager.getInstance().running);
        assertEquals(home.getString(R.string.vpn_state_disconnected), home.stateText.getText().toString());

        // another VPN app takes the device's VPN
        tun = VpnRun.connect(home);
        tun.get().onRevoke();
        VpnRun.awaitTunStopped(tun);
        ProgramRun.await("the VPN stopped", () -> !ClashStateManager.getInstance().running);
        assertFalse(TunService.isRunning());
        assertEquals(home.getString(R.string.vpn_state_disconnected), home.stateText.getText().toString());
    }
}
