/*
 * Opens the orders list with one unpaid order and checks that its row shows the pending state. It
 * then taps the row to bring up the cancel question, confirms it, and waits until the adapter's
 * first order reports the cancelled status.
 */
package com.calvenia.vpn.ui.order;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AlertDialogBuilder;
import app.order.ui.OrdersFragment;

/** The orders tab: the list from the server and cancelling an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Test
    public void anUnpaidOrderIsListedAndCancelledOnConfirm() {
        OrdersFragment orders = OrderRun.openOrdersWithUnpaidOrder("orders@example.com");
        TextView state = orders.recyclerView.getChildAt(0).findViewById(R.id.tv_state);
        assertEquals(orders.getString(R.string.s_pending), state.getText().toString());
        orders.recyclerView.getChildAt(0).performClick();
        // isShowing is checked as well because the latest dialog can still be the start's privacy
        // AlertDialogBuilder, already dismissed.
        OrderRun.awaitTimed("the cancel question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The status is read from the adapter's bean, so the wait ends only once the list has
        // taken the server's answer.
        OrderRun.awaitTimed("the cancelled order", () -> "cancelled".equals(((OrdersBean.OrderBean) orders.adapter.data.get(0)).getInvoice_status()));
    }
}
