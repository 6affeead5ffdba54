/*
 * Checks SMS login with a phone the server does not know. A too-short number gets a toast and no
 * code. A spaced number gets a code, and its button goes disabled for the countdown. A wrong code
 * leaves the screen open, and the right code finishes the login. The waiter result is TRUE because
 * the new phone was registered.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountApi;

/**
 * Login by phone and SMS code: the send-code button counts down once a code is sent; a phone the
 * server doesn't know answers 107 and, as the config skips the invite step, the app registers it
 * with the 107 token at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    @Test
    public void phoneCodeSignInRegistersANewPhone() {
        AccountScreens.startApp();
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(false);
        login.click(R.id.tv_sms_tab);

        // Four digits fail the phone rule, so no request should reach the server.
        login.type(R.id.et_phone, "2345").click(R.id.tv_countdown);
        AccountScreens.awaitToast("Enter a valid phone number");
        // The lookup uses the number typed later; null shows nothing was sent for it yet.
        assertNull(AccountScreens.server().state.verificationCode("13800000001"));

        // The code is then found under the digits without spaces, so the spaces typed here are
        // removed before sending.
        login.type(R.id.et_phone, "138 0000 0001").click(R.id.tv_countdown);
        AccountScreens.await("the code sent", () -> AccountScreens.server().state.verificationCode("13800000001") != null);
        // The button's disabled state is the countdown that follows a sent code.
        AccountScreens.await("the countdown", () -> !login.view(R.id.tv_countdown).isEnabled());

        login.type(R.id.et_sms_code, "000000x").click(R.id.bt_login);
        AccountScreens.awaitToast("Wrong verification code");
        assertFalse(login.activity.isFinishing());

        login.type(R.id.et_sms_code, AccountScreens.server().state.verificationCode("13800000001")).click(R.id.bt_login);
        login.awaitFinish("the phone login");
        assertTrue(AccountApi.getInstance().loggedIn);
        // TRUE here, against FALSE in the password login test, marks a login that registered a new
        // phone.
        assertEquals(Boolean.TRUE, login.waiterResult[0]);
    }
}
