/*
 * Starts the program through the splash and privacy consent, then opens the local-notification
 * screen by class name. The screen must be finishing once it has started, and the link opener's
 * enabled flag must be off afterwards.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.support.ExternalLinkOpener;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import app.dialog.AlertDialogBuilder;

/** A tap on the app's local notification once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationActivityTest {
    @Test
    public void theNotificationScreenClosesAndStopsTheLinkOpenersChecks() {
        ProgramRun.server();
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ProgramRun.nextStarted("the main screen");
        // Targeted by class name within the program's package.
        LocalNotificationActivity screen = ProgramRun.start(LocalNotificationActivity.class,
                new Intent().setClassName("com.calvenia.vpn", LocalNotificationActivity.class.getName())).get();
        assertTrue(screen.isFinishing());
        // The flag is read straight off the shared opener instance, so it shows the state the
        // screen left behind.
        assertFalse(ExternalLinkOpener.getInstance().enabled);
    }
}
