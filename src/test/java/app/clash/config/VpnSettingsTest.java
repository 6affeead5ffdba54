/*
 * Opens SettingActivity over the signed-in home screen and picks the second row of the mode
 * picker, then waits until the config holds only the API server rule and MATCH,PROXY. Next it
 * toggles the fake-ip switch and waits until the config has no enhanced-mode key. Both waits read
 * the file the engine runs, so each setting change must rebuild it.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.SettingActivity;
import com.calvenia.vpn.ui.main.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.snakeyaml.engine.v2.api.Load;
import org.snakeyaml.engine.v2.api.LoadSettings;

import java.util.List;
import java.util.Map;

import app.billing.dialog.OptionPickerDialog;

/** The settings screen's proxy mode and fake-ip switch: each rebuilds the running config. */
@RunWith(RobolectricTestRunner.class)
public class VpnSettingsTest {
    @Test
    public void globalModeTakesTheGlobalRuleFileAndTheFakeIpSwitchTurnsFakeIpOff() {
        HomeFragment home = VpnRun.home("settings@example.com");
        // Both texts are awaited so the settings changes start from the full route config rather
        // than an earlier one.
        ProgramRun.await("a config with the downloaded in rule", () -> VpnRun.loadedConfig().contains("DOMAIN-SUFFIX,cn,DIRECT")
                && VpnRun.loadedConfig().contains("PROXY-url-test"));
        SettingActivity settings = ProgramRun.start(SettingActivity.class, new Intent(home.requireContext(), SettingActivity.class)).get();

        settings.findViewById(R.id.bt_mode).performClick();
        // The wait also requires both rows to be laid out, since the picker's list may have no
        // children right after the dialog shows.
        ProgramRun.await("the mode picker", () -> ShadowDialog.getLatestDialog() instanceof OptionPickerDialog
                && ((OptionPickerDialog) ShadowDialog.getLatestDialog()).recyclerView.getChildCount() == 2);
        OptionPickerDialog picker = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        // rows "rule" (the stored mode, marked) and "global"
        assertTrue(picker.recyclerView.getChildAt(0).findViewById(R.id.radio_view).isSelected());
        // Row 1 is global; after the click the label must show acc_mode1_name and the picker must
        // be closed.
        picker.recyclerView.getChildAt(1).performClick();
        ProgramRun.await("a config with the global rule", () -> rules().equals(List.of("IP-CIDR,127.0.0.1/32,DIRECT,no-resolve", "MATCH,PROXY")));
        assertEquals(settings.getString(R.string.acc_mode1_name), settings.modeLabel.getText().toString());
        assertFalse(picker.isShowing());

        settings.fakeIpToggle.performClick();
        // Only checks that the key is gone; with fake-ip on, it sits under dns, as VpnConnectTest
        // asserts.
        ProgramRun.await("a config without fake-ip", () -> !VpnRun.loadedConfig().contains("enhanced-mode"));
    }

    /**
     * Same parsing as VpnRouteTest.rules: empty text becomes "{}" and missing rules give an empty
     * list.
     */
    private static List<?> rules() {
        Object config = new Load(LoadSettings.builder().build()).loadFromString(VpnRun.loadedConfig().isEmpty() ? "{}" : VpnRun.loadedConfig());
        Object rules = ((Map<?, ?>) config).get("rules");
        return rules == null ? List.of() : (List<?>) rules;
    }
}
