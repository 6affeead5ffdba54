/*
 * Forces an upgrade whose download URL ends in app.apk, a name that is not the package's SHA-256,
 * then taps confirm and expects the download to be refused. The button shows the failure text and
 * stays enabled, no file is left in the app's download folder, and the popup stays up. The @After
 * hook sets the server's minimum version code back to 0 so later tests in the run are not forced
 * to upgrade.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.billing.dialog.PrivacyPolicyDialog;

/** The upgrade's download: the package is checked against the SHA-256 that its URL's file name gives. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
    /** A package: the zip signature, then a few bytes. */
    static final byte[] APK = {'P', 'K', 3, 4, 20, 0, 8, 0};

    @After
    public void noUpgradeForced() {
        ProgramRun.server().state.setMinVersionCode(0);
    }

    @Test
    public void aPackageThatIsNotTheFileItsNameHashesFailsAndMayBeTriedAgain() {
        ProgramRun.server().state.putDownload("app.apk", APK);
        PrivacyPolicyDialog popup = MainScreen.forcedUpgrade(List.of(ProgramRun.server().baseUrl() + "/download/app.apk"));
        popup.confirmButton.performClick();
        ProgramRun.await("the failed download", () -> "The task failed".equals(popup.confirmButton.getText().toString()));
        // nothing of the refused package is kept
        String[] kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app/download/apk").list();
        // File.list returns null when the folder was never made, so both null and an empty array
        // count as nothing kept.
        assertTrue(kept == null || kept.length == 0);
        // An enabled confirm button is what lets the user try the download again.
        assertTrue(popup.confirmButton.isEnabled());
        assertTrue(popup.isShowing());
    }
}
