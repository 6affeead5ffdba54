/*
 * Checks the forgot-password screen reached from the login screen's link. The account is created
 * on the server before the app starts. The email tab first refuses a malformed address. Once a
 * valid address gets a code, the password rule is checked before the code, and then a wrong code
 * is refused. A correct code finishes the reset screen and returns to the still-open login screen,
 * where the old password now fails and the new one succeeds.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.ForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountApi;

/**
 * Forget password from the login screen's link: email and password rules, a wrong code, then the
 * new password set by the emailed code signs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    @Test
    public void resetByEmailCodeThenSignInWithTheNewPassword() {
        AccountScreens.server().state.createAccount("dan@example.com", "oldpass1");
        AccountScreens.startApp();
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(false);
        login.click(R.id.tv_forget);
        AccountScreens.Screen<ForgetPasswordActivity> forget = AccountScreens.next(ForgetPasswordActivity.class);
        forget.click(R.id.tv_email_tab);

        // An address without an at sign is refused with a toast, before any code is stored on the
        // server for it.
        forget.type(R.id.et_email, "dan.example.com").click(R.id.ctv_send_code);
        AccountScreens.awaitToast("Enter a valid email address");

        forget.type(R.id.et_email, "dan@example.com").click(R.id.ctv_send_code);
        AccountScreens.await("the code sent", () -> AccountScreens.server().state.verificationCode("dan@example.com") != null);
        // Both the code and the password are bad here, yet only the password toast is expected, so
        // the password rule runs before the code is judged.
        forget.type(R.id.et_verify_code, "999999x").type(R.id.et_password, "x").click(R.id.btn_submit);
        AccountScreens.awaitToast("The password must be 6 to 20 letters or digits");
        forget.type(R.id.et_password, "newpass1").click(R.id.btn_submit);
        // With a valid password the made-up code now gets checked, and it is refused.
        AccountScreens.awaitToast("Wrong verification code");

        forget.type(R.id.et_verify_code, AccountScreens.server().state.verificationCode("dan@example.com")).click(R.id.btn_submit);
        forget.awaitFinish("the password reset");

        // The login Screen from before is reused, since it stays open under the finished reset
        // screen; the old password must fail after the reset.
        login.type(R.id.et_account, "dan@example.com").type(R.id.et_password, "oldpass1").click(R.id.bt_login);
        AccountScreens.awaitToast("Wrong account or password");
        assertFalse(AccountApi.getInstance().loggedIn);
        login.type(R.id.et_password, "newpass1").click(R.id.bt_login);
        login.awaitFinish("the login with the new password");
        assertTrue(AccountApi.getInstance().loggedIn);
    }
}
