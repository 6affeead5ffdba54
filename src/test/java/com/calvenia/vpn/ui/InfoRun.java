/*
 * Shared start-up helpers for the info screens' tests. One brings the program from the launcher
 * through privacy consent to a running main screen and keeps it in a static field. The other polls
 * a condition while moving the main looper's clock forward, so that delayed posts get to run.
 */
package com.calvenia.vpn.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.main.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialog.AlertDialogBuilder;

/** The program's start for the info screens' tests: privacy consent, start-up steps, the main screen. */
public final class InfoRun {
    /**
     * Cached main screen; null until the first mainScreen call, after which every call returns it
     * without starting the program again.
     */
    private static ActivityController<MainActivity> main;

    private InfoRun() {
    }

    /**
     * Starts the launcher, agrees to the privacy terms and opens the main screen the launcher asks
     * for; once per program run (a test class), later calls give that main screen.
     */
    public static ActivityController<MainActivity> mainScreen() {
        if (main != null) {
            return main;
        }
        ProgramRun.server();
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Intent main = ProgramRun.nextStarted("the main screen");
        // The local Intent named main hides the field, hence the class-qualified assignment, which
        // stores and returns the controller in one step.
        return InfoRun.main = ProgramRun.start(MainActivity.class, main);
    }

    /**
     * Like ProgramRun.await, with the main looper's clock moved on 50 ms each turn, so that
     * animations and delayed posts (the pull-to-refresh's auto refresh) run.
     */
    public static void awaitAnimated(String what, BooleanSupplier condition) {
        ProgramRun.await(what, () -> {
            // Each turn runs everything due within the next 50 ms; a post delayed 500 ms has run
            // by the tenth turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
