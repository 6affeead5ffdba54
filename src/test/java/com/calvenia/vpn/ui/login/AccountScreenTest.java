/*
 * Uses AccountScreens to start the program, type into views, click and wait for toasts. It reads
 * the account events recorded since start-up at the end. Each failing attempt on the
 * change-password screen must leave it open, and only a correct one finishes it.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.AccountActivity;
import com.calvenia.vpn.ui.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountApi;
import app.datacenter.store.AppConfig;
import app.dialog.AlertDialogBuilder;
import app.holder.LogoutEvent;

/**
 * The account screen of a signed-in user: its account row, the change-password screen it links
 * to (new-password rule, wrong old password, then the change), and logout after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {
    @Test
    public void changePasswordThenLogOut() {
        AccountScreens.startApp();
        ProgramRun.login("erin@example.com", "secret1");
        AccountScreens.Screen<AccountActivity> account = AccountScreens.open(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        AccountScreens.await("the account shown", () -> account.text(R.id.tv_account).contains("erin@example.com"));

        account.click(R.id.cl_change_password);
        AccountScreens.Screen<ChangePasswordActivity> change = AccountScreens.next(ChangePasswordActivity.class);
        // abc has three characters, under the six that the rule asks for.
        change.type(R.id.et_old_password, "secret1").type(R.id.et_new_password, "abc").click(R.id.btn_confirm);
        AccountScreens.awaitToast("The password must be 6 to 20 letters or digits");
        // A new password that keeps the rule, with a wrong old one, must be refused.
        change.type(R.id.et_old_password, "secret9").type(R.id.et_new_password, "secret2").click(R.id.btn_confirm);
        AccountScreens.awaitToast("The old password is wrong");
        assertFalse(change.activity.isFinishing());
        // Only the old password is retyped; the new field still holds secret2 from the attempt
        // above.
        change.type(R.id.et_old_password, "secret1").click(R.id.btn_confirm);
        change.awaitFinish("the password change");

        account.click(R.id.ll_logout);
        AccountScreens.await("the logout dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        AccountScreens.await("the logout", () -> !AccountApi.getInstance().loggedIn);
        assertNull(AppConfig.getSelfInfoStore().token);
        // The last recorded event must be the logout, because events holds everything posted since
        // startApp registered the recorder.
        assertTrue(AccountScreens.events.get(AccountScreens.events.size() - 1) instanceof LogoutEvent);
        // Logging in again uses the changed password, secret2.
        ProgramRun.login("erin@example.com", "secret2");
    }
}
