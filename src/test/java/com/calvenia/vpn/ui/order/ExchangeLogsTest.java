/*
 * Signs in, redeems a card by calling the exchange API directly, then opens OrderActivity,
 * switches to its second tab and waits for the exchange-log page to list one entry. The row's
 * status must read the carried string, and tapping the row opens ExchangeLogDialog with plan name
 * 12 Months and the order-carried status.
 */
package com.calvenia.vpn.ui.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.billing.dialog.ExchangeLogDialog;
import app.network.ApiRequest;
import app.order.ui.ExchangeLogsFragment;

/** The card-exchange log tab lists a redeemed card, and a row opens the log's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeLogsTest {
    @Test
    public void aRedeemedCardIsLoggedAndItsDetailOpens() {
        OrderRun.startSignedIn("logs@example.com");
        HashMap<String, Object> card = new HashMap<>();
        card.put("card_no", "CARD-5555-6666");
        ApiRequest exchange = new ApiRequest("/api/trans/shop/card/exchange");
        exchange.params = card;
        // blockingGet waits for the exchange to finish, so the log entry exists before the screen
        // asks for it.
        exchange.createService(Object.class).blockingGet();

        OrderActivity screen = ProgramRun.start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).get();
        // The second tab brings up the exchange-log page that the wait below looks for.
        screen.secondTab.performClick();
        ExchangeLogsFragment[] logs = new ExchangeLogsFragment[1];
        // The assignment inside the condition keeps the page once it is found; the wait also needs
        // exactly one row, the redeemed card.
        OrderRun.awaitTimed("the exchange logs", () -> (logs[0] = OrderRun.fragment(screen, ExchangeLogsFragment.class)) != null
                && logs[0].adapter.data.size() == 1);
        RecyclerView list = logs[0].recyclerView;
        // The list is measured and laid out by hand so that its first row view exists for
        // getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(screen.getString(R.string.carried), ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        list.getChildAt(0).performClick();
        OrderRun.awaitTimed("the log's detail", () -> ShadowDialog.getLatestDialog() instanceof ExchangeLogDialog);
        ExchangeLogDialog detail = (ExchangeLogDialog) ShadowDialog.getLatestDialog();
        // The plan name comes from the redeemed card's log entry, not from the row's text.
        assertEquals("12 Months", detail.planNameView.getText().toString());
        assertEquals(screen.getString(R.string.order_carried), detail.statusView.getText().toString());
    }
}
