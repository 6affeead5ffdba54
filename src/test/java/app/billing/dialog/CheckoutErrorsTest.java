/*
 * Walks one checkout through three error paths. A coupon the server refuses shows its reason and
 * hides the discount. Clearing the coupon field and applying again removes a discount that was
 * granted. With no payment methods in the catalogue, submitting is refused and the dialog stays
 * open. The single order is then checked to carry no coupon.
 */
package app.billing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvenia.vpn.ProgramRun;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checkout's error paths: a coupon the server refuses, an emptied coupon field, no payment channel. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutErrorsTest {
    @Test
    public void refusedCouponShowsTheServerReasonAndAnEmptiedFieldOrdersWithoutCoupon() {
        CheckoutDialog checkout = CheckoutTest.checkout(0);
        checkout.couponInput.setText("OLD");
        // tap waits one looper second first, so repeated taps on the same button are not dropped
        // as duplicates.
        CheckoutTest.tap(checkout.applyButton);
        assertEquals("This coupon has expired", CheckoutTest.latestToast("the coupon refusal"));
        assertEquals(View.GONE, checkout.discountLayout.getVisibility());

        // The toast is reset so that latestToast waits for the next toast instead of returning the
        // refusal again.
        ShadowToast.reset();
        checkout.couponInput.setText("SAVE10");
        CheckoutTest.tap(checkout.applyButton);
        ProgramRun.await("the discount", () -> checkout.discountLayout.getVisibility() == View.VISIBLE);
        // Applying an empty field removes the SAVE10 discount, so with a balance of 0 the total
        // returns to the full 9.99.
        checkout.couponInput.setText("");
        CheckoutTest.tap(checkout.applyButton);
        assertEquals(View.GONE, checkout.discountLayout.getVisibility());
        assertEquals("9.99", checkout.totalText.getText().toString());

        // Emptying pay_methods on the stub server leaves the next submit without any channel.
        ProgramRun.server().state.setCatalogue("pay_methods", new JsonArray());
        CheckoutTest.tap(checkout.submitButton);
        assertEquals("No payment channel is open", CheckoutTest.latestToast("the channel refusal"));
        assertTrue(checkout.isShowing());
        // The order still exists, and it carries no coupon code and a coupon amount of 0.0.
        assertNull(CheckoutTest.onlyOrder().get("coupon_code"));
        assertEquals(0.0, CheckoutTest.onlyOrder().get("coupon_pay_price"));
    }
}
