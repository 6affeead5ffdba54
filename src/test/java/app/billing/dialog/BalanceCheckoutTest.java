/*
 * Opens checkout with a balance of 20 against the 9.99 plan, so the total shown is 0. Submitting
 * then pays from the balance alone, shows the no-external-payment notice, and leaves the single
 * order marked paid_balance.
 */
package app.billing.dialog;

import static org.junit.Assert.assertEquals;

import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2's other end: a balance that covers the price pays the order with no payment method. */
@RunWith(RobolectricTestRunner.class)
public class BalanceCheckoutTest {
    @Test
    public void balanceCoveringThePriceCompletesTheOrderWithoutAGateway() {
        CheckoutDialog checkout = CheckoutTest.checkout(20);
        assertEquals("0", checkout.totalText.getText().toString());
        checkout.submitButton.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_no_external_payment), CheckoutTest.latestToast("the paid notice"));
        // onlyOrder also asserts that exactly one order was created.
        assertEquals("paid_balance", CheckoutTest.onlyOrder().get("invoice_status"));
    }
}
