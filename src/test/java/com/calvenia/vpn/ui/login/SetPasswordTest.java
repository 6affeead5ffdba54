/*
 * Sets a password on a phone account that SMS login created without one. The phone login registers
 * the new phone first. The account screen then shows the set-password row, whose screen refuses a
 * bad password and accepts a good one. A logout followed by a password LoginTask with the phone
 * proves the server stored the password.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.AccountActivity;
import com.calvenia.vpn.ui.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountApi;
import app.account.LoginTask;

/**
 * A phone account made by the SMS login has no password: the account screen offers "set
 * password"; its rule refuses a bad one, and the set password then signs the phone in.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {
    @Test
    public void phoneAccountSetsItsPassword() {
        AccountScreens.startApp();
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(false);
        // Logging in by SMS with a new phone registers it, which leaves an account with no
        // password.
        login.click(R.id.tv_sms_tab).type(R.id.et_phone, "13800000004").click(R.id.tv_countdown);
        AccountScreens.await("the code sent", () -> AccountScreens.server().state.verificationCode("13800000004") != null);
        login.type(R.id.et_sms_code, AccountScreens.server().state.verificationCode("13800000004")).click(R.id.bt_login);
        login.awaitFinish("the phone login");

        AccountScreens.Screen<AccountActivity> account = AccountScreens.open(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        // The row is visible only because this account has no password yet.
        assertEquals(View.VISIBLE, account.view(R.id.cl_set_password).getVisibility());
        account.click(R.id.cl_set_password);
        AccountScreens.Screen<SetPasswordActivity> set = AccountScreens.next(SetPasswordActivity.class);
        // A space is not a letter or digit, and three characters are under the minimum, so the
        // rule refuses it.
        set.type(R.id.editTextPassword, "a b").click(R.id.setPasswordButton);
        AccountScreens.awaitToast("The password must be 6 to 20 letters or digits");
        set.type(R.id.editTextPassword, "phonepw1").click(R.id.setPasswordButton);
        set.awaitFinish("the password set");

        AccountApi api = AccountApi.getInstance();
        // Errors are ignored in both subscriptions; the awaits on loggedIn check each outcome.
        api.logout(0, true).subscribe(done -> { }, error -> { });
        AccountScreens.await("the logout", () -> !api.loggedIn);
        // A password login with the phone succeeds only if the set password reached the server.
        api.execute(new LoginTask(api, "13800000004", "phonepw1", 4)).subscribe(done -> { }, error -> { });
        AccountScreens.await("the login with the set password", () -> api.loggedIn);
        assertTrue(api.loggedIn);
    }
}
