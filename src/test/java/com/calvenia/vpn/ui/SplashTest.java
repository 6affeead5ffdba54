package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AlertDialogBuilder;

/** The launcher's start: privacy consent, the start-up steps, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @Test
    public void agreeingToPrivacyRunsTheStepsAndOpensTheMainScreen() {
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Intent main = ProgramRun.nextStarted("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
