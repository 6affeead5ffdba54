/*
 * Checks that a request's answer reaches the wallet screen while the screen is up, and is dropped
 * once the screen has paused and been destroyed. The program is started through the splash and
 * privacy consent and signed in, and a first wallet screen shows the first balance. A second
 * wallet screen is then built and torn down while the test holds the server state's lock, so that
 * screen's request can only be answered afterwards.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.dialog.AlertDialogBuilder;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * An API call's result reaches its screen through the auto-disposing subscription (the wallet's
 * balance, bound to the screen's pause), and none reaches it once the screen has gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDisposedResultTest {
    @Test
    public void theBalanceShowsWhileTheScreenIsUpAndNotAfterItPaused() {
        ProgramRun.server();
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ProgramRun.nextStarted("the main screen");
        ProgramRun.login("wallet-owner@example.com", "secret123");
        ProgramRun.server().state.addBalance("wallet-owner@example.com", 12.5);

        Intent intent = new Intent().setClassName("com.calvenia.vpn", WalletActivity.class.getName());
        WalletActivity wallet = ProgramRun.start(WalletActivity.class, intent).get();
        // contains is used, so any formatting around the number 12.5 passes.
        ProgramRun.await("the balance", () -> wallet.balanceText.getText().toString().contains("12.5"));

        // a new request starts on the next resume; the screen pauses and goes before it answers
        ProgramRun.server().state.addBalance("wallet-owner@example.com", 7.5);
        // The balance is now 12.5 + 7.5 = 20, the amount only the late answer would carry.
        ActivityController<WalletActivity> again;
        String shown;
        synchronized (ProgramRun.server().state) {
            // the server answers only once this block ends: after the screen has gone
            again = Robolectric.buildActivity(WalletActivity.class, intent).create().start().resume();
            // Read right after resume, while the answer is still held back, so this is what the
            // screen shows before any answer arrives.
            shown = again.get().balanceText.getText().toString();
            // The whole teardown runs inside the lock, so the pause comes before the answer can
            // arrive.
            again.pause().stop().destroy();
        }
        // The condition sleeps 300 ms on its first call and then holds, which only gives the
        // released answer time to come back before the check.
        ProgramRun.await("the answer to be dropped", () -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return true;
        });
        assertEquals(shown, again.get().balanceText.getText().toString());
        // The captured text must not hold 20, the total that only the dropped answer would bring.
        assertTrue(!shown.contains("20"));
    }
}
