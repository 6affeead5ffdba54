/*
 * Holds the shared checkout steps used by the other billing tests, and one test of the main path.
 * checkout opens the shop as BUYER, adds balance and waits for the dialog. tap and latestToast
 * advance the main looper so that throttling and delayed toasts behave as on a device. onlyOrder
 * reads the stub server's orders for BUYER. The test lowers 9.99 by a balance of 2 and a coupon of
 * 1 to 6.99, then picks the first payment method. It expects a web pay session for the new unpaid
 * order.
 */
package app.billing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.ShopActivity;
import com.calvenia.vpn.ui.ShopRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.State;

/** Job 2 and 3: checkout of a plan (coupon, balance, submit) and its payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    public static final String BUYER = "buyer@example.com";

    /** Opens the shop signed in, with the given balance, and the checkout of the first time plan (9.99). */
    public static CheckoutDialog checkout(double balance) {
        ShopActivity shop = ShopRun.openShop(BUYER);
        ProgramRun.server().state.addBalance(BUYER, balance);
        ShopRun.firstPlanRow(shop, "time").findViewById(R.id.bt_buy).performClick();
        ProgramRun.await("the checkout", () -> ShadowDialog.getLatestDialog() instanceof CheckoutDialog);
        return (CheckoutDialog) ShadowDialog.getLatestDialog();
    }

    public static <T extends Dialog> T awaitDialog(Class<T> type) {
        // The dialog must be both the right type and showing, so a closed dialog of that type does
        // not end the wait.
        ProgramRun.await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Clicks a row of a dialog's list, laid out first as the screen would. */
    public static void clickRow(RecyclerView list, int position) {
        // A RecyclerView has no child views until it is measured and laid out. Here it gets an
        // exact 1080 width and a height of up to 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(position).performClick();
    }

    /** A user's tap, a second after the last one (taps close together are dropped as repeats). */
    public static void tap(View view) {
        // Advancing the looper one second puts this tap well apart from the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    public static String latestToast(String what) {
        // the toaster shows a toast 200 ms after it is asked to, on the main looper's clock
        ProgramRun.await(what, () -> {
            // Each poll moves the clock 250 ms, past the 200 ms toast delay, so a requested toast
            // appears by the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        return ShadowToast.getTextOfLatestToast();
    }

    public static Map<String, Object> onlyOrder() {
        List<Map<String, Object>> orders = ProgramRun.server().state.ordersOf(BUYER);
        // Exactly one order is required, so a duplicate order fails here.
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    @Test
    public void couponAndBalanceLowerTheTotalAndTheGatewayRestWaitsForPayment() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registering an activity for http VIEW intents gives the pay session somewhere to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        CheckoutDialog checkout = checkout(2);
        assertEquals("-¥2", checkout.balanceText.getText().toString());
        // A balance of 2 lowers 9.99 to 7.99.
        assertEquals("7.99", checkout.totalText.getText().toString());
        checkout.couponInput.setText("SAVE10");
        checkout.applyButton.performClick();
        ProgramRun.await("the discount", () -> checkout.discountLayout.getVisibility() == View.VISIBLE);
        assertEquals("-¥1", checkout.discountText.getText().toString());
        // The SAVE10 coupon takes 1 off: 9.99 − 2 − 1 = 6.99.
        assertEquals("6.99", checkout.totalText.getText().toString());

        checkout.submitButton.performClick();
        PayMethodDialog methods = awaitDialog(PayMethodDialog.class);
        assertEquals(3, methods.payMethodAdapter.getItemCount());
        clickRow(methods.recyclerView, 0);
        Intent session = ProgramRun.nextStarted("the pay session");
        Map<String, Object> order = onlyOrder();
        assertEquals(Intent.ACTION_VIEW, session.getAction());
        // The session URL ends with the order's trade number, which ties the browser page to the
        // order.
        assertTrue(session.getDataString().endsWith("/pay/" + order.get("trade_no")));
        assertEquals("unpaid", order.get("invoice_status"));
        // The server keeps the coupon part and the balance part apart, so each is checked on its
        // own.
        assertEquals(1.0, order.get("coupon_pay_price"));
        assertEquals(2.0, order.get("balance_pay_price"));
    }
}
