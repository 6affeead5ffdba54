/*
 * Sends an unknown phone through SMS login while invites are forced, which brings up the
 * invite-code step. The parent account exists beforehand so the server holds an invite code to
 * use. On the invite step, submit is disabled while the field is empty. A wrong code is refused
 * with the user still signed out, and the parent's real code finishes the step and signs in.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.RegisterByThirdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountApi;

/**
 * A phone the server doesn't know (ret 107) while invite codes are forced: the invite-code step
 * (RegisterByThirdActivity) opens; its submit waits for a code, a wrong code is refused, an
 * existing user's code registers the phone and the login ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByThirdTest {
    @Test
    public void notRegisteredPhoneGoesThroughTheInviteStep() {
        AccountScreens.server().state.setCatalogue("config.is_invite_force", true);
        // This account exists only to supply a real invite code, read from the server state near
        // the end.
        AccountScreens.server().state.createAccount("parent@example.com", "secret1");
        AccountScreens.startApp();
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(false);
        login.click(R.id.tv_sms_tab).type(R.id.et_phone, "13800000002").click(R.id.tv_countdown);
        AccountScreens.await("the code sent", () -> AccountScreens.server().state.verificationCode("13800000002") != null);
        login.type(R.id.et_sms_code, AccountScreens.server().state.verificationCode("13800000002")).click(R.id.bt_login);

        // The SMS login does not finish here: the unknown phone with forced invites opens the
        // invite step instead.
        AccountScreens.Screen<RegisterByThirdActivity> invite = AccountScreens.next(RegisterByThirdActivity.class);
        // The field is empty, so submit stays disabled until a code is typed.
        assertFalse(invite.view(R.id.submitButton).isEnabled());
        invite.type(R.id.editText, "NOPE00").click(R.id.submitButton);
        AccountScreens.awaitToast("Invalid invite code");
        // A refused code must not sign in halfway; loggedIn stays false until a valid code.
        assertFalse(AccountApi.getInstance().loggedIn);

        invite.type(R.id.editText, AccountScreens.server().state.inviteCodeOf("parent@example.com")).click(R.id.submitButton);
        invite.awaitFinish("the invite step");
        assertTrue(AccountApi.getInstance().loggedIn);
    }
}
