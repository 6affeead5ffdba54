/*
 * Signs in with a known account and password, then checks the session state that a successful
 * login leaves behind. The stored token, the waiter result and the first recorded event are all
 * checked.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountApi;
import app.datacenter.store.AppConfig;
import app.holder.LoginEvent;

/** Login by account and password on the login screen (server config: account and phone login, tabbed). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void accountAndPasswordSignIn() {
        AccountScreens.startApp();
        AccountScreens.server().state.createAccount("ann@example.com", "secret1");
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(false);
        login.type(R.id.et_account, "ann@example.com").type(R.id.et_password, "secret1").click(R.id.bt_login);
        login.awaitFinish("the login");
        assertTrue(AccountApi.getInstance().loggedIn);
        assertNotNull(AppConfig.getSelfInfoStore().token);
        // FALSE for an existing account; the SMS test expects TRUE when its login registered a new
        // phone.
        assertEquals(Boolean.FALSE, login.waiterResult[0]);
        // The first recorded event must be the login, so nothing else is posted ahead of it.
        assertTrue(AccountScreens.events.get(0) instanceof LoginEvent);
    }
}
