/*
 * Sets the stub server's catalogue to offer version code 2 (name 1.1.0), opens the main screen and
 * checks that the upgrade popup shows first while the notice popup is held back. Tapping later
 * closes the upgrade popup and lets the queued notice popup show, so the test pins the order of
 * the start's popups.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing.dialog.PrivacyPolicyDialog;
import dialogs.NoticeDialog;
import stubserver.State;

/**
 * A newer version in the server config is offered on the main screen at start, before the start's
 * other popups (the notice popup), which go on once the user chooses "later".
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpgradeTest {
    @Test
    public void aNewerVersionIsOfferedFirstAndLaterLetsTheStartGoOn() {
        State state = ProgramRun.server().state;
        // The catalogue is set before MainScreen.open, so the start's config request already sees
        // the newer version.
        state.setCatalogue("server_config.version.android.versionCode", 2);
        state.setCatalogue("server_config.version.android.versionName", "1.1.0");
        MainScreen.open();
        ProgramRun.await("the upgrade popup", () -> MainScreen.showing(PrivacyPolicyDialog.class));
        PrivacyPolicyDialog popup = (PrivacyPolicyDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyPolicyDialog).findFirst().get();
        assertEquals("V1.1.0", popup.versionView.getText().toString());
        // The condition is always true, so this await only lets whatever pending work
        // ProgramRun.await runs go ahead; the notice popup must still be absent after it.
        ProgramRun.await("the start's requests answered", () -> true);
        assertFalse("the notice popup waits", MainScreen.showing(NoticeDialog.class));

        // Later is visible because this upgrade is offered, not forced; UpgradeTest expects it
        // GONE for a forced one.
        assertEquals(View.VISIBLE, popup.laterButton.getVisibility());
        popup.laterButton.performClick();
        ProgramRun.await("the notice popup", () -> MainScreen.showing(NoticeDialog.class));
        assertFalse(popup.isShowing());
    }
}
