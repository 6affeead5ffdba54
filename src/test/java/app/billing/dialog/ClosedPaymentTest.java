/*
 * Opens checkout, then turns payment off in the stub server's catalogue before submitting.
 * Choosing the second payment method is refused with a toast, and the only order stays unpaid.
 */
package app.billing.dialog;

import static org.junit.Assert.assertEquals;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Payment closed on the server: the chosen method is refused and the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ClosedPaymentTest {
    @Test
    public void closedPaymentLeavesTheOrderUnpaid() {
        CheckoutDialog checkout = CheckoutTest.checkout(0);
        // Payment is turned off after checkout is open, so the refusal comes at method choice, not
        // at submit.
        ProgramRun.server().state.setCatalogue("pay_open", false);
        checkout.submitButton.performClick();
        PayMethodDialog methods = CheckoutTest.awaitDialog(PayMethodDialog.class);
        // The second row is used because the first leads to a web session in CheckoutTest.
        CheckoutTest.clickRow(methods.recyclerView, 1);
        assertEquals("Online payment is closed; please use a plan card", CheckoutTest.latestToast("the closed payment"));
        assertEquals("unpaid", CheckoutTest.onlyOrder().get("invoice_status"));
    }
}
