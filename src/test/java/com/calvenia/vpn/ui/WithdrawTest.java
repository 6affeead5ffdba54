/*
 * Tests the withdrawal form against the stub server and holds openForm and submit, which
 * WithdrawChecksTest reuses. A confirmed withdrawal of 20.5 from a balance of 50 must show the
 * success toast, close the form and start the orders list with one row. A form opened later must
 * show the sent address, filled in and disabled.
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

/** The withdrawal form: the minimum from the config, the checks, the confirm dialog and what the server gets. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    /**
     * Opens WithdrawActivity through WalletRun, so closeAll destroys it after the test.
     */
    static WithdrawActivity openForm() {
        return WalletRun.open(WithdrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class));
    }

    static void submit(WithdrawActivity form, String amount, String account) {
        form.amountInput.setText(amount);
        form.accountInput.setText(account);
        // Cleared before the tap, so a toast read afterwards came from this submit.
        ShadowToast.reset();
        form.submitButton.performClick();
        // the next tap of the same button passes the click throttle (one tap in 500 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void confirmedWithdrawalSendsAmountAndAddressThenListsTheOrder() {
        WalletRun.startSignedIn("payout@example.com");
        ProgramRun.server().state.addBalance("payout@example.com", 50);
        WithdrawActivity form = openForm();
        assertEquals("Minimum 10", form.minAmountHint.getText().toString());

        submit(form, "20.5", "TWalletAddress1");
        // Valid input opens the WithdrawConfirmDialog; the withdrawal is sent only after its
        // confirm.
        WithdrawConfirmDialog dialog = (WithdrawConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        WalletRun.awaitPlayed("the success notice", () -> "The withdrawal was submitted".equals(ShadowToast.getTextOfLatestToast()));
        // On success the form closes and starts the orders list, which is opened next.
        assertTrue(form.isFinishing());

        WithdrawOrderActivity orders = (WithdrawOrderActivity) WalletRun.openNext("the withdraw orders");
        WalletRun.awaitPlayed("the order row", () -> orders.adapter.getData().size() == 1);
        // the server kept the validated address: the form shows it, locked, next time
        WithdrawActivity again = openForm();
        // Polled, because the address field is filled after the form opens, not at once.
        ProgramRun.await("the bound address", () -> "TWalletAddress1".equals(again.accountInput.getText().toString()));
        // Disabled, so the bound address cannot be edited.
        assertFalse(again.accountInput.isEnabled());
    }
}
