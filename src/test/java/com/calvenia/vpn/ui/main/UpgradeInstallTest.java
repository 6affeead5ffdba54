/*
 * Registers an installer activity with Robolectric's package manager for the APK MIME type, serves
 * UpgradeDownloadTest.APK under a URL whose last segment is that package's SHA-256, and forces the
 * upgrade. After confirm, the button must reach the ready-to-install text and an ACTION_VIEW
 * intent for the package must be started, with data under the app's FileProvider authority. The
 * @After hook resets the minimum version code so no later test is forced to upgrade.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.calvenia.vpn.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.billing.dialog.PrivacyPolicyDialog;
import stubserver.State;

/** The upgrade's download, named by its SHA-256, is kept and handed to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeInstallTest {
    @After
    public void noUpgradeForced() {
        ProgramRun.server().state.setMinVersionCode(0);
    }

    @Test
    public void aPackageThatMatchesItsNameGoesToTheInstaller() throws Exception {
        // the system's package installer
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // The filter matches what an install intent carries: VIEW, the DEFAULT category and the
        // APK MIME type, so such an intent can resolve to the activity registered below.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, filter);

        ProgramRun.server().state.putDownload("app.apk", UpgradeDownloadTest.APK);
        // State.sha256 of the same bytes makes the URL's name match the content, the opposite of
        // UpgradeDownloadTest.
        PrivacyPolicyDialog popup = MainScreen.forcedUpgrade(List.of(ProgramRun.server().baseUrl() + "/download/" + State.sha256(UpgradeDownloadTest.APK)));
        popup.confirmButton.performClick();
        ProgramRun.await("the download kept", () -> "The update is ready to install".equals(popup.confirmButton.getText().toString()));
        // A one-element array, so the lambda below can keep the intent it finds.
        Intent[] install = new Intent[1];
        ProgramRun.await("the install request", () -> {
            // Each poll takes the next started activity, so intents without ACTION_VIEW started
            // earlier are consumed and skipped.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                install[0] = started;
            }
            return install[0] != null;
        });
        // The intent's type must be the APK MIME type, the one the filter above accepts.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the kept file, shared through the app's FileProvider
        assertEquals("com.calvenia.vpn.provider", install[0].getData().getAuthority());
    }
}
