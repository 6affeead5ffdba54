/*
 * Redeems one card key through the mine screen's card dialog and waits for the dialog to close.
 * The server's exchange log must then hold exactly one entry.
 */
package app.billing.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calvenia.vpn.ui.order.OrderRun;

/** Redeeming a card key from the mine screen's exchange-card entry (CodeEntryDialog, card mode). */
@RunWith(RobolectricTestRunner.class)
public class CardRedeemTest {
    @Test
    public void aCardKeyIsRedeemedAndTheDialogCloses() {
        CodeEntryDialog dialog = new MineScreenRun("cards@example.com").openDialog();
        ((EditText) dialog.inputField).setText("CARD-1111-2222");
        dialog.submitButton.performClick();
        OrderRun.awaitTimed("the redeemed card", () -> !dialog.isShowing());
        assertEquals(1, MineScreenRun.exchangeLogCount());
    }
}
