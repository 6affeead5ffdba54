/*
 * Opens the orders list with one unpaid order, then marks that invoice paid on the stub server
 * without refreshing the list, so the shown row still says unpaid. Tapping the row and confirming
 * the cancel question sends a cancel that the server refuses. The test waits for the refusal toast
 * and checks that the row's status was not changed.
 */
package com.calvenia.vpn.ui.order;

import static org.junit.Assert.assertEquals;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AlertDialogBuilder;
import app.order.ui.OrdersFragment;

/** An order paid after the list was shown can no longer be cancelled: the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class CancelRefusedTest {
    @Test
    public void cancellingAnOrderPaidMeanwhileShowsTheRefusal() {
        OrdersFragment orders = OrderRun.openOrdersWithUnpaidOrder("paid@example.com");
        long invoice = ((OrdersBean.OrderBean) orders.adapter.data.get(0)).getInvoice_id();
        // Only the server's state changes here; the adapter still holds the unpaid bean read
        // earlier.
        ProgramRun.server().state.markOrderPaid(invoice);
        orders.recyclerView.getChildAt(0).performClick();
        OrderRun.awaitTimed("the cancel question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        OrderRun.awaitTimed("the refusal", () -> "Only unpaid orders can be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // The local bean stays unpaid because a refused cancel leaves the adapter's data as it
        // was.
        assertEquals("unpaid", ((OrdersBean.OrderBean) orders.adapter.data.get(0)).getInvoice_status());
    }
}
