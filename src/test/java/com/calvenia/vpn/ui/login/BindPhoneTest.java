/*
 * Walks the phone-binding flow against the test server, then signs in with the bound phone. An
 * email account is signed in first, and the login screen opened for binding hands over to the
 * register form. On that form the phone tab asks the server for a code. The test reads the code
 * back from the server state and submits it with the password, then checks RESULT_OK and the phone
 * stored in the self info. Finally the session is dropped, and a fresh LoginTask with the phone
 * and the same password must sign in.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.account.AccountApi;
import app.account.LoginTask;
import app.datacenter.store.AppConfig;

/**
 * Binding a phone to a signed-in email account: the login screen opened to bind (isBind) leads to
 * the register form in bind mode (no invite field, so a forced invite code doesn't hold it back); the
 * bound phone then signs in with the password.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    @Test
    public void bindPhoneWithCode() {
        // The flag is set before startApp, so the app runs with invites forced; the hidden invite
        // field checked below shows that bind mode ignores it.
        AccountScreens.server().state.setCatalogue("config.is_invite_force", true);
        AccountScreens.startApp();
        ProgramRun.login("fay@example.com", "secret1");
        AccountScreens.Screen<LoginActivity> login = AccountScreens.openLogin(true);
        login.click(R.id.tv_register);
        AccountScreens.Screen<RegisterActivity> bind = AccountScreens.next(RegisterActivity.class);
        assertEquals(View.GONE, bind.view(R.id.input_invite_code).getVisibility());
        bind.click(R.id.tab_phone).type(R.id.input_phone, "13800000003").click(R.id.btn_send_code);
        // The code exists only once the server has handled the send request, so the test waits for
        // it before reading it back for the form.
        AccountScreens.await("the code sent", () -> AccountScreens.server().state.verificationCode("13800000003") != null);
        bind.type(R.id.input_verify_code, AccountScreens.server().state.verificationCode("13800000003"))
                .type(R.id.input_password, "secret1").click(R.id.btn_submit);
        bind.awaitFinish("the bind");
        // RESULT_OK is read from the shadow because the finished activity reports its result to
        // whoever opened it, not to the test.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(bind.activity).getResultCode());
        assertEquals("13800000003", AppConfig.getSelfInfoStore().userInfo.getPhone());

        AccountApi api = AccountApi.getInstance();
        // Both callbacks are empty on purpose: the outcome is checked by waiting on loggedIn, not
        // through the subscription.
        api.logout(0, true).subscribe(done -> { }, error -> { });
        AccountScreens.await("the logout", () -> !api.loggedIn);
        // Signing in with the phone only works if the server recorded it against the account, so
        // this proves the bind reached the server and not just local state.
        api.execute(new LoginTask(api, "13800000003", "secret1", 4)).subscribe(done -> { }, error -> { });
        AccountScreens.await("the login by the bound phone", () -> api.loggedIn);
        assertTrue(api.loggedIn);
    }
}
