/*
 * Opens the orders list with one unpaid order and taps that row's pay-now button, which brings up
 * OrderDetailDialog. The dialog must show the unpaid status, the bean's trade number and a total
 * made of the currency string followed by 9.99, and its OK button must close it.
 */
package com.calvenia.vpn.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing.dialog.OrderDetailDialog;
import app.order.ui.OrdersFragment;

/** An unpaid order's pay-now button opens its detail: status, total and trade number; OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Test
    public void payNowShowsTheUnpaidOrdersDetail() {
        OrdersFragment orders = OrderRun.openOrdersWithUnpaidOrder("detail@example.com");
        OrdersBean.OrderBean order = (OrdersBean.OrderBean) orders.adapter.data.get(0);
        orders.recyclerView.getChildAt(0).findViewById(R.id.paynow).performClick();
        OrderRun.awaitTimed("the order detail", () -> ShadowDialog.getLatestDialog() instanceof OrderDetailDialog);
        OrderDetailDialog detail = (OrderDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals(orders.getString(R.string.order_unpaid), detail.statusView.getText().toString());
        // The trade number is read from the adapter's bean, so it matches whatever the server gave
        // the order.
        assertEquals(order.getTrade_no(), detail.tradeNoView.getText().toString());
        // 9.99 is the total expected for the plan-1 order that OrderRun.openOrdersWithUnpaidOrder
        // submits.
        assertEquals(orders.getString(R.string.common_currency) + "9.99", detail.totalView.getText().toString());
        detail.okButton.performClick();
        // OK closes the dialog within the click, so no wait is needed before this check.
        assertFalse(detail.isShowing());
    }
}
