package com.calvenia.vpn.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.SplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AlertDialogBuilder;

/** Test helper: the main screen reached as the program reaches it, through the launcher's start. */
final class MainScreen {
    private MainScreen() {
    }

    /**
     * The launcher's start, with the privacy consent given when it is asked (only on the program's
     * first start); the intent it opens the main screen with.
     */
    static Intent launch() {
        ProgramRun.server();
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        Intent[] main = new Intent[1];
        ProgramRun.await("the main screen", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.getClass() == AlertDialogBuilder.class && dialog.isShowing()) {
                ((AlertDialogBuilder) dialog).confirmButton.performClick();
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                main[0] = started;
            }
            return main[0] != null;
        });
        return main[0];
    }

    /** The main screen, opened with the launcher's intent. */
    static ActivityController<MainActivity> open() {
        return ProgramRun.start(MainActivity.class, launch());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
