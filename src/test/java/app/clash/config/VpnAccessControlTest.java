/*
 * Installs two apps, connects the VPN and opens Settings, which starts the access-control screen
 * for a result. Only the app that requests network permission is listed. Picking it and pressing
 * back returns its package as RESULT_OK. The test hands that result back to Settings by hand, then
 * expects the choice to be stored, the tunnel service to stop, and the core to run again once the
 * service is hosted afresh.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.AccessControlPackageActivity;
import com.calvenia.vpn.ui.SettingActivity;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.github.kr328.clash.service.TunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;
import java.util.Set;

import app.settings.SettingsStore;
import app.ui.bind.AppEntry;

/** The per-app proxy screen: the apps the user picks are kept and a running core reloads with them. */
@RunWith(RobolectricTestRunner.class)
public class VpnAccessControlTest {
    @Test
    public void pickedAppsAreReturnedOnBackKeptAndTheRunningCoreReloads() {
        // Only Browser requests INTERNET. Notes gets an empty permission array, so it should be
        // filtered out.
        installApp("org.example.browser", "Browser", "android.permission.INTERNET");
        installApp("org.example.notes", "Notes");
        HomeFragment home = VpnRun.home("apps@example.com");
        // The tunnel runs before the choice changes, so saving a choice must restart a running
        // core.
        ServiceController<TunService> tun = VpnRun.connect(home);
        // the system remembers the consent the user gave
        ShadowVpnService.setPrepareResult(null);
        SettingActivity settings = ProgramRun.start(SettingActivity.class, new Intent(home.requireContext(), SettingActivity.class)).get();

        settings.findViewById(R.id.bt_control).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // the screen the settings start for a result (other screens the program starts meanwhile are passed over)
        ProgramRun.await("the access-control screen", () -> {
            ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && AccessControlPackageActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                asked[0] = next;
            }
            return asked[0] != null;
        });
        // The screen is started with the exact intent Settings asked for, so its extras match a
        // real launch.
        AccessControlPackageActivity screen = ProgramRun.start(AccessControlPackageActivity.class, asked[0].intent).get();
        ProgramRun.await("the app list", () -> !screen.adapter.data.isEmpty());
        // only apps that use the network are offered
        assertEquals(1, screen.adapter.data.size());
        assertEquals("Browser", ((AppEntry) screen.adapter.data.get(0)).label);
        // The list is measured and laid out first, because a RecyclerView creates no rows before
        // layout.
        screen.packageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        screen.packageList.layout(0, 0, 1080, screen.packageList.getMeasuredHeight());
        screen.packageList.getChildAt(0).performClick();
        // Pressing back, not a save button, is what finishes the screen with its result.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of("org.example.browser"), shadowOf(screen).getResultIntent().getStringArrayListExtra(AccessControlPackageActivity.EXTRA_PACKAGES));

        // Robolectric does not route the result on its own, so it is passed to Settings
        // explicitly.
        shadowOf(settings).receiveResult(asked[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ProgramRun.await("the kept choice", () -> SettingsStore.getInstance().getPackageSet().equals(Set.of("org.example.browser")));
        // The running tunnel is expected to stop once the new package set is saved.
        VpnRun.awaitTunStopped(tun);
        // The service is hosted again so that it can restart under the new package set.
        VpnRun.hostTunService();
        ProgramRun.await("the VPN running again", () -> TunService.isRunning() && ClashStateManager.getInstance().running);
    }

    /**
     * The varargs become requestedPermissions as given, so an app with none gets an empty array.
     */
    private static void installApp(String packageName, String label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
