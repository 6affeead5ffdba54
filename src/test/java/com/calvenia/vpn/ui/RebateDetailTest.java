/*
 * Builds a rebate history on the server. One account's invite code is bound by a second account,
 * which submits 21 orders for product 1, and every order is then marked paid. Signed back in as
 * the first account, the rebate detail must list 20 rows, then all 21 after a load-more, newest
 * first.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.SubmitOrderBean;
import com.calvenia.datacenter.http.modules.base.user.agent.beans.RebateLogsBean;
import com.calvenia.datacenter.http.modules.base.user.invite.beans.BindBean;
import com.calvenia.vpn.ProgramRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The rebate detail: a rebate for each paid order of an invited user, 20 a page, the next page after the last log's id. */
@RunWith(RobolectricTestRunner.class)
public class RebateDetailTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void paidOrdersOfAnInviteeListTwentyRebatesThenTheRest() {
        WalletRun.startSignedIn("rebater@example.com");
        String code = ProgramRun.server().state.inviteCodeOf("rebater@example.com");
        // Signing in as the invitee makes the calls below act for that account.
        WalletRun.startSignedIn("invitee@example.com");
        WalletRun.call("/api/user/invite/bind", BindBean.class, "invite_code", code);
        for (int i = 0; i < 21; i++) {
            WalletRun.call("/api/trans/shop/submitOrder", SubmitOrderBean.class, "product_id", 1);
        }
        for (Map<String, Object> order : ProgramRun.server().state.ordersOf("invitee@example.com")) {
            // Marked paid directly in the server state, without going through any pay flow.
            ProgramRun.server().state.markOrderPaid((Long) order.get("invoice_id"));
        }

        // Back to the inviter, whose rebates the detail lists.
        WalletRun.startSignedIn("rebater@example.com");
        RebateDetailActivity detail = WalletRun.open(RebateDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RebateDetailActivity.class));
        WalletRun.awaitPlayed("the first page", () -> detail.rebateAdapter.getData().size() == 20);
        detail.refreshLayout.autoLoadMore();
        WalletRun.awaitPlayed("the second page", () -> detail.rebateAdapter.getData().size() == 21);
        // newest first: the first order paid the first rebate ratio (20% of 9.99), the others 10%
        assertEquals(1.0, ((RebateLogsBean.LogBean) detail.rebateAdapter.getData().get(0)).getRebate_amount(), 0.001);
        assertEquals(2.0, ((RebateLogsBean.LogBean) detail.rebateAdapter.getData().get(20)).getRebate_amount(), 0.001);
        // The log names the invitee whose paid order gave the rebate.
        assertEquals("invitee@example.com", ((RebateLogsBean.LogBean) detail.rebateAdapter.getData().get(20)).getAccount());
    }
}
