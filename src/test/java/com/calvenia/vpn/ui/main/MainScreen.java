/*
 * Test helpers that reach the main screen through the splash, as the launcher does. launch drives
 * the splash, confirming the privacy dialog when it appears, until a MainActivity intent is
 * started. open builds the main screen from that intent. forcedUpgrade opens it, changes the
 * server catalogue and triggers the upgrade popup. The other helpers read dialogs and texts.
 */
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

import java.util.List;

import app.billing.dialog.PrivacyPolicyDialog;
import app.dialog.AlertDialogBuilder;
import stubserver.State;

/** Test helper: the main screen reached as the program reaches it, through the launcher's start. */
final class MainScreen {
    /**
     * Static helpers only; the private constructor stops instances.
     */
    private MainScreen() {
    }

    /**
     * The launcher's start, with the privacy consent given when it is asked (only on the program's
     * first start); the intent it opens the main screen with.
     */
    static Intent launch() {
        // The server is obtained before the splash starts, so it exists when the splash makes its
        // first requests.
        ProgramRun.server();
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        // A one-slot array, because the lambda cannot assign a local; once set, it stays set and
        // ends the wait.
        Intent[] main = new Intent[1];
        ProgramRun.await("the main screen", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // An exact class match, so subclasses of AlertDialogBuilder are not confirmed. The
            // dialog appears only on the program's first start, so on other starts this branch
            // does nothing.
            if (dialog != null && dialog.getClass() == AlertDialogBuilder.class && dialog.isShowing()) {
                ((AlertDialogBuilder) dialog).confirmButton.performClick();
            }
            // getNextStartedActivity takes each intent off the queue, so intents to other screens
            // are dropped on the way to the main one.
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
        // The main screen is built from the same intent the splash sent.
        return ProgramRun.start(MainActivity.class, launch());
    }

    /**
     * The upgrade popup that a forced upgrade (version 9.0.0, which may not be skipped, offered at
     * these URLs) brings over the main screen: the server refuses the next request with ret 101.
     * The user allows notifications, which its confirm button asks for.
     */
    static PrivacyPolicyDialog forcedUpgrade(List<String> downloadUrls) {
        MainActivity main = open().get();
        View lottery = main.findViewById(com.calvenia.vpn.R.id.btn_lottery);
        // Waits for the lottery entry, so the first load is done before the catalogue changes;
        // otherwise the early requests could meet the upgrade.
        ProgramRun.await("the lottery entry", () -> lottery.getVisibility() == View.VISIBLE);
        State state = ProgramRun.server().state;
        state.setCatalogue("server_config.version.android.must", true);
        state.setCatalogue("server_config.version.android.versionName", "9.0.0");
        state.setCatalogue("server_config.version.android.downloadUrls", downloadUrls);
        // Integer.MAX_VALUE puts the minimum above any installed version code, so the installed
        // app counts as too old.
        state.setMinVersionCode(Integer.MAX_VALUE);
        // Granted in advance, so the permission the confirm button asks for is already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The lottery click only sends a request for the server to refuse with the upgrade.
        lottery.performClick();
        ProgramRun.await("the upgrade popup", () -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        return (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
    }

    /** Whether a dialog of this type is showing. */
    static boolean showing(Class<?> type) {
        // getShownDialogs also keeps dismissed dialogs, so isShowing filters them out.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing());
    }

    /**
     * The cast throws if the view with this id is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
