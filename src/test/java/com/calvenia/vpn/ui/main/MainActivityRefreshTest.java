/*
 * Checks that the main screen reloads the account only when a new intent carries the
 * refresh-account extra. The first account load must finish before the intents are sent, so the
 * accountLoading flag starts false. A plain intent must leave it false. The intent with the extra
 * must set it at once, and the screen then shows the reloaded account state.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.sync.AccountManager;

/** The main screen's refresh-account extra (as the login's way back sends it): the account is loaded again. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRefreshTest {
    @Test
    public void theRefreshAccountExtraReloadsTheSignedInAccount() {
        ActivityController<MainActivity> main = MainScreen.open();
        ProgramRun.login("main@example.com", "secret123");
        // The first load must finish, or the flag checked below would still be true from sign-in.
        ProgramRun.await("the account loaded", () -> !AccountManager.getInstance().accountLoading);

        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // newIntent is delivered synchronously, so the flag can be read at once without waiting.
        assertFalse("no extra, no reload", AccountManager.getInstance().accountLoading);
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.REFRESH_ACCOUNT_EXTRA, true));
        assertTrue(AccountManager.getInstance().accountLoading);
        ProgramRun.await("the account reloaded", () -> !AccountManager.getInstance().accountLoading);
        // After the reload the account state text describes an account with no VIP time.
        assertEquals("No VIP time left", MainScreen.text(main.get().getWindow().getDecorView(), R.id.tv_account_state));
    }
}
