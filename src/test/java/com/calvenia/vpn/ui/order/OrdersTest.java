package com.calvenia.vpn.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.dialog.AlertDialogBuilder;
import app.network.ApiRequest;
import app.order.ui.OrdersFragment;

/** The orders tab: the list from the server, the detail of an order and cancelling an unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    OrderActivity screen;
    OrdersFragment orders;

    @Before
    public void openOrders() {
        OrderRun.startSignedIn("orders@example.com");
        HashMap<String, Object> plan = new HashMap<>();
        plan.put("product_id", 1);
        ApiRequest submit = new ApiRequest("/api/trans/shop/submitOrder");
        submit.params = plan;
        submit.createService(Object.class).blockingGet();
        screen = ProgramRun.start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).get();
        OrderRun.awaitTimed("the orders", () -> (orders = ordersFragment()) != null && orders.adapter.data.size() == 1);
    }

    OrdersFragment ordersFragment() {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdersFragment && ((OrdersFragment) f).adapter != null) {
                return (OrdersFragment) f;
            }
        }
        return null;
    }

    @Test
    public void anUnpaidOrderIsListedAndCancelledOnConfirm() {
        RecyclerView list = orders.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        android.widget.TextView state = list.getChildAt(0).findViewById(R.id.tv_state);
        assertEquals(screen.getString(R.string.s_pending), state.getText().toString());
        list.getChildAt(0).performClick();
        OrderRun.awaitTimed("the cancel question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        OrderRun.awaitTimed("the cancelled order", () -> "cancelled".equals(
                ((com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean.OrderBean) orders.adapter.data.get(0)).getInvoice_status()));
    }
}
