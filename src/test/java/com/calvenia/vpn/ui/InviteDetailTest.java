/*
 * Fills the server with 21 accounts registered under one user's invite code, using the same API
 * calls as registration. It then opens the invite screen through the link opener and the invite
 * detail from the count card. The detail list must load a page of 20, and a forced load-more must
 * bring in the 21st row; the order of the rows is checked through the last one.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calvenia.datacenter.http.modules.base.base.beans.EmailCodeBean;
import com.calvenia.datacenter.http.modules.base.user.invite.beans.ListBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterBean;
import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.invite.InviteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.support.ExternalLinkOpener;

/** The invite detail from the invite screen's count: the invited users, 20 a page, the next page on load-more. */
@RunWith(RobolectricTestRunner.class)
public class InviteDetailTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void invitedUsersListTwentyThenTheRest() {
        WalletRun.startSignedIn("host@example.com");
        String code = ProgramRun.server().state.inviteCodeOf("host@example.com");
        // 21 users register with the code, as the register page sends it
        for (int i = 0; i < 21; i++) {
            String email = "guest" + i + "@example.com";
            // Each email first needs a code request, so the server holds a verification code that
            // the register call can send back.
            WalletRun.call("/api/base/emailCode", EmailCodeBean.class, "email", email);
            WalletRun.call("/api/user/passport/register", RegisterBean.class, "email", email, "password", "secret12",
                    "verify_code", ProgramRun.server().state.verificationCode(email), "invite_code", code);
        }
        ExternalLinkOpener.getInstance().openInvite();
        InviteActivity invite = (InviteActivity) WalletRun.openNext("the invite screen");
        WalletRun.awaitPlayed("the invite card", () -> invite.findViewById(R.id.invite_num_tv) != null);
        // A count of 21 shows that every registration took the code.
        assertEquals("21", ((TextView) invite.findViewById(R.id.invite_num_tv)).getText().toString());

        invite.findViewById(R.id.total_info).performClick();
        InviteDetailActivity detail = (InviteDetailActivity) WalletRun.openNext("the invite detail");
        // The first page holds 20 of the 21 users, which leaves exactly one for the second page.
        WalletRun.awaitPlayed("the first page", () -> detail.inviteAdapter.getData().size() == 20);
        // autoLoadMore triggers the load-more without a scroll gesture.
        detail.refreshLayout.autoLoadMore();
        WalletRun.awaitPlayed("the second page", () -> detail.inviteAdapter.getData().size() == 21);
        // newest first: the first guest is last
        assertEquals("guest0@example.com", ((ListBean.UserBean) detail.inviteAdapter.getData().get(20)).getAccount());
    }
}
