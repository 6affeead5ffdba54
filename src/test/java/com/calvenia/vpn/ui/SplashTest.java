/*
 * Drives the launcher's SplashActivity under Robolectric against the stub server that ProgramRun
 * holds. The first test declines the privacy dialog and launches again in the same process. It
 * then agrees and checks the intent that starts the main screen and the start-up manager's
 * finished flag. The second test builds a splash that is not its task's root and checks that it
 * finishes without any start-up step running.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.manager.init.InitManager;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AlertDialogBuilder;

/** The launcher's start: privacy consent, the start-up steps, then the main screen in a new task. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @Test
    public void aDeclinedConsentIsAskedAgainOnTheNextLaunchAndAgreeingRunsTheStepsAndOpensTheMainScreen() {
        ActivityController<SplashActivity> first = ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        // Polls rather than asserting at once, until the latest dialog is the consent
        // AlertDialogBuilder.
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        AlertDialogBuilder declined = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        declined.cancelButton.performClick();
        assertTrue(first.get().isFinishing());
        first.destroy();

        // launched again in the same process
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        // The check against declined stops the first launch's dialog from ending this wait, since
        // it stays the latest dialog until a new one shows. isShowing then confirms that the new
        // one is on screen.
        ProgramRun.await("the privacy dialog again", () -> ShadowDialog.getLatestDialog() != declined
                && ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Intent main = ProgramRun.nextStarted("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(InitManager.getInstance().finished);
    }

    @Test
    public void aSecondLauncherSplashOverARunningTaskClosesWithoutStartingAgain() {
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class, ProgramRun.launcherIntent());
        // Set before create(), because the splash must already see itself as not the task root
        // when it is created. The assertion right after create() depends on this.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        // A stepIndex still at -1 is the sign this test uses that the start-up steps were never
        // entered.
        assertEquals(-1, InitManager.getInstance().stepIndex);
    }
}
