/*
 * Registers a new account by email through the register link. The mail filter values are set in
 * the server catalogue before the app starts, so the app refuses spam.com. The test then checks
 * the refusals in order: a bad address, the refused domain, a short password and a wrong code. A
 * correct code finally finishes the screen with RESULT_OK and the user signed in.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.RegisterActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.account.AccountApi;

/**
 * Register by email from the login screen's register link: email rules, the config's refused
 * email domains, the password rule, a wrong code, then a new account that is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registerByEmailWithCode() {
        // These two values are set before start; the toast expected below shows they make spam.com
        // a refused domain.
        AccountScreens.server().state.setCatalogue("config.mail_filter_mode", 2);
        AccountScreens.server().state.setCatalogue("config.mail_filter_list", List.of("spam.com"));
        AccountScreens.startApp();
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(false);
        login.click(R.id.tv_register);
        AccountScreens.Screen<RegisterActivity> register = AccountScreens.next(RegisterActivity.class);
        register.click(R.id.tab_email);

        // An address with nothing after the at sign fails the email rule before a code is sent.
        register.type(R.id.input_email, "carol@").click(R.id.btn_send_code);
        AccountScreens.awaitToast("Enter a valid email address");

        // A made-up code and a valid password are typed, so the domain check on submit is the only
        // refusal left.
        register.type(R.id.input_email, "carol@spam.com").type(R.id.input_verify_code, "123456")
                .type(R.id.input_password, "secret1").click(R.id.btn_submit);
        AccountScreens.awaitToast("Emails from spam.com cannot register");

        register.type(R.id.input_email, "carol@example.com").click(R.id.btn_send_code);
        AccountScreens.await("the code sent", () -> AccountScreens.server().state.verificationCode("carol@example.com") != null);
        // Two letters are under the six-character minimum.
        register.type(R.id.input_password, "no").click(R.id.btn_submit);
        AccountScreens.awaitToast("The password must be 6 to 20 letters or digits");

        // The code field still holds the made-up code typed earlier, so the server refuses it.
        register.type(R.id.input_password, "secret1").click(R.id.btn_submit);
        AccountScreens.awaitToast("Wrong verification code");
        assertFalse(AccountApi.getInstance().loggedIn);

        register.type(R.id.input_verify_code, AccountScreens.server().state.verificationCode("carol@example.com"))
                .click(R.id.btn_submit);
        register.awaitFinish("the registration");
        assertTrue(AccountApi.getInstance().loggedIn);
        // The result code is read through the shadow because the finished activity's result goes
        // to its caller.
        assertTrue(Shadows.shadowOf(register.activity).getResultCode() == Activity.RESULT_OK);
    }
}
