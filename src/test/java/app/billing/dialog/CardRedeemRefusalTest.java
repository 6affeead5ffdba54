/*
 * Uses the mine screen's card dialog twice with the same key. The first redemption closes the
 * dialog. The second is refused with a toast and the dialog stays open. The server's exchange log
 * must hold just one entry, and the submit button must be disabled until a key is typed.
 */
package app.billing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.calvenia.vpn.ui.order.OrderRun;

/** The card dialog's refusals: no key typed, and a card that was used already. */
@RunWith(RobolectricTestRunner.class)
public class CardRedeemRefusalTest {
    @Test
    public void anEmptyKeyCannotBeSentAndAUsedCardIsRefused() {
        MineScreenRun mine = new MineScreenRun("used-card@example.com");
        CodeEntryDialog dialog = mine.openDialog();
        // With nothing typed, the submit button is disabled, so an empty key cannot be sent.
        assertFalse(dialog.submitButton.isEnabled());
        ((EditText) dialog.inputField).setText("CARD-3333-4444");
        assertTrue(dialog.submitButton.isEnabled());
        dialog.submitButton.performClick();
        OrderRun.awaitTimed("the redeemed card", () -> !dialog.isShowing());

        // A new dialog is opened because the first one closed after the successful redemption.
        CodeEntryDialog again = mine.openDialog();
        ((EditText) again.inputField).setText("CARD-3333-4444");
        again.submitButton.performClick();
        OrderRun.awaitTimed("the refusal", () -> "This card is used already".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        // Only the first redemption is logged, so the refusal wrote nothing on the server.
        assertEquals(1, MineScreenRun.exchangeLogCount());
    }
}
