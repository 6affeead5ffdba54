package com.calvenia.vpn.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.SplashActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialog.AlertDialogBuilder;

/** Test steps the orders and card tests share: the program's start, and waiting with the clock running. */
public final class OrderRun {
    private OrderRun() {
    }

    /** The launcher's start with privacy agreed (once a program run), then a sign-in as the given account. */
    public static void startSignedIn(String email) {
        ProgramRun.server();
        if (com.calvenia.vpn.manager.init.InitManager.getInstance().finished) {
            ProgramRun.login(email, "secret123");
            return;
        }
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ProgramRun.nextStarted("the main screen");
        ProgramRun.login(email, "secret123");
    }

    /** As ProgramRun.await, with the main looper's clock moving on, so animations (pull to refresh) end. */
    public static void awaitTimed(String what, BooleanSupplier condition) {
        ProgramRun.await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
