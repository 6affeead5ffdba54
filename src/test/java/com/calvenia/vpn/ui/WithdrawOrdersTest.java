/*
 * Sends 21 withdrawals through the app's API client, then checks the orders list's paging: 20
 * rows, then 21 after load-more, newest first. It also checks that both the copy link and the
 * refund button of the top row put its trade number on the clipboard.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.calvenia.datacenter.http.modules.base.user.account.beans.WithdrawBean;
import com.calvenia.datacenter.http.modules.base.user.account.beans.WithdrawOrdersBean;
import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The withdraw orders list: the first page of 20, the next page on load-more, and copying an order's trade number. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawOrdersTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void ordersLoadTwentyThenTheRestAndCopyTheTradeNumber() {
        WalletRun.startSignedIn("orders@example.com");
        // 500 covers the 21 withdrawals of 10 to 30, which total 21 × 20 = 420.
        ProgramRun.server().state.addBalance("orders@example.com", 500);
        // 21 withdrawals through the app's API client, as the withdraw form sends them
        for (int i = 0; i < 21; i++) {
            // The amount is 10 + i, so the first order is 10 and the last is 30.
            WalletRun.call("/api/user/account/withdraw", WithdrawBean.class, "amount", 10 + i, "wallet_address", "TOrdersAddress");
        }
        WithdrawOrderActivity orders = WalletRun.open(WithdrawOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawOrderActivity.class));
        WalletRun.awaitPlayed("the first page", () -> orders.adapter.getData().size() == 20);
        orders.refreshLayout.autoLoadMore();
        WalletRun.awaitPlayed("the second page", () -> orders.adapter.getData().size() == 21);
        // newest first: the last page holds the first withdrawal
        assertEquals(10.0, ((WithdrawOrdersBean.OrderBean) orders.adapter.getData().get(20)).getAmount(), 0.001);

        // Index 0 holds the newest order, the one that row 0 shows.
        WithdrawOrdersBean.OrderBean newest = (WithdrawOrdersBean.OrderBean) orders.adapter.getData().get(0);
        // Measured and laid out by hand, so row 0 is bound to a view that getViewByPosition can
        // return.
        orders.recyclerView.measure(0, 0);
        orders.recyclerView.layout(0, 0, 1080, 4000);
        for (int id : new int[] {R.id.tv_copy, R.id.btn_refund}) {
            // Reset for each id, so the wait below needs a toast from this click.
            ShadowToast.reset();
            orders.adapter.getViewByPosition(0, id).performClick();
            WalletRun.awaitPlayed("the copy notice", () -> ShadowToast.getTextOfLatestToast() != null);
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // Both controls must copy the newest order's trade number.
            assertEquals(newest.getTrade_no(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}
