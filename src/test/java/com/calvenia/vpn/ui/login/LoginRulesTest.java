/*
 * Checks three refusals on the password form, each of which must leave the screen open and the
 * user signed out. An account of whitespace keeps the login button disabled. A two-character
 * password is refused by its format rule. A well-formed but wrong password is refused by the
 * server.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountApi;

/** What the password form refuses before and after asking the server; the screen stays open. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Test
    public void blankAccountBadPasswordAndWrongPasswordAreRefused() {
        AccountScreens.startApp();
        AccountScreens.server().state.createAccount("bob@example.com", "secret1");
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(false);

        // Whitespace alone counts as blank, so the button stays disabled and no click is
        // attempted.
        login.type(R.id.et_account, "   ").type(R.id.et_password, "secret1");
        assertFalse(login.view(R.id.bt_login).isEnabled());

        login.type(R.id.et_account, "bob@example.com").type(R.id.et_password, "12").click(R.id.bt_login);
        AccountScreens.awaitToast("Wrong password format");

        login.type(R.id.et_password, "secret2").click(R.id.bt_login);
        AccountScreens.awaitToast("Wrong account or password");
        assertFalse(login.activity.isFinishing());
        assertFalse(AccountApi.getInstance().loggedIn);
        // The waiter result is filled only by a completed login, so null shows none happened.
        assertNull(login.waiterResult[0]);
    }
}
