package com.calvenia.vpn.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.manager.init.InitManager;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialog.AlertDialogBuilder;

/** The wallet tests' way in: the program's start from the launcher, a signed-in user, and the screens it opens. */
final class WalletRun {
    private WalletRun() {
    }

    /** Starts the program from the launcher (privacy consent, start-up steps) and signs in as a new user. */
    static void startSignedIn(String email) {
        if (!InitManager.getInstance().finished) {
            ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
            ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
            ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            ProgramRun.nextStarted("the main screen");
        }
        ProgramRun.login(email, "secret12");
    }

    /**
     * Waits as ProgramRun.await does, letting the main looper's clock run on meanwhile, so that
     * delayed posts and animations (the refresh layout's auto refresh and load-more) play out.
     */
    static void awaitPlayed(String what, BooleanSupplier condition) {
        ProgramRun.await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Opens the screen that the program started next, with the intent it built. */
    static Activity openNext(String what) {
        Intent intent = ProgramRun.nextStarted(what);
        try {
            return ProgramRun.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
