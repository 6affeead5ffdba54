/*
 * Forces an upgrade through MainScreen.forcedUpgrade and checks the mandatory popup: version text
 * V9.0.0, later button GONE, and a back press that leaves the popup shown with confirm enabled.
 * The @After hook puts the server's minimum version code back to 0 for the tests after it.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvenia.vpn.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.billing.dialog.PrivacyPolicyDialog;

/** A request the server refuses with ret 101 (this version is too old) brings the upgrade popup over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @After
    public void noUpgradeForced() {
        ProgramRun.server().state.setMinVersionCode(0);
    }

    @Test
    public void aMandatoryUpgradeCannotBeDismissed() {
        PrivacyPolicyDialog popup = MainScreen.forcedUpgrade(List.of(ProgramRun.server().baseUrl() + "/download/app.apk"));
        assertEquals("V9.0.0", popup.versionView.getText().toString());
        assertEquals(View.GONE, popup.laterButton.getVisibility());
        popup.onBackPressed();
        // The always-true condition only lets work queued by the back press run before the popup
        // is checked to still be showing.
        ProgramRun.await("the back press handled", () -> true);
        assertTrue(popup.isShowing());
        assertTrue(popup.confirmButton.isEnabled());
    }
}
