/*
 * Checks the withdrawal form's checks of its own input: each bad case must show its toast and open
 * no confirm dialog. A well-formed amount larger than the balance then reaches the server, whose
 * refusal is toasted while the form stays open.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dialogs.WithdrawConfirmDialog;

/** The withdrawal form's checks of its input, and a withdrawal the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawChecksTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void wrongInputIsRefusedBeforeSendingAndTheServersRefusalIsShown() {
        WalletRun.startSignedIn("checks@example.com");
        ProgramRun.server().state.addBalance("checks@example.com", 30);
        WithdrawActivity form = WithdrawTest.openForm();
        // Each row holds an amount, an account and the expected toast. 9.99 sits just under the
        // minimum of 10.
        String[][] cases = {
                {"", "TAddr", "Enter an amount"},
                {".", "TAddr", "Enter a valid amount"},
                {"9.99", "TAddr", "The minimum withdrawal is 10"},
                {"20", "", "Enter the account to pay out to"},
        };
        for (String[] c : cases) {
            // Reset for each case, so assertNull sees only a dialog that this case opened.
            ShadowDialog.reset();
            WithdrawTest.submit(form, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        // 40 passes every check on the form but exceeds the balance of 30, so only the server can
        // refuse it.
        WithdrawTest.submit(form, "40", "TAddr");
        ((WithdrawConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        WalletRun.awaitPlayed("the server's refusal", () -> "Not enough balance".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the form stays open, while a success finishes it (see WithdrawTest).
        assertFalse(form.isFinishing());
    }
}
