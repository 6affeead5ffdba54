/*
 * Closes an account from the More screen's hidden row and checks that the server forgets it. The
 * row's click opens a confirmation dialog whose confirm button stays disabled until its countdown
 * runs out on the main looper. Confirming signs the user out and clears the token. A later
 * LoginTask for the same credentials must then fail.
 */
package com.calvenia.vpn.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.MoreActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountApi;
import app.billing.dialog.CodeEntryDialog;
import app.datacenter.store.AppConfig;

/**
 * The More screen's close-account row (kept hidden by the screen): its confirmation dialog holds
 * the confirm button for its countdown; confirming closes the account on the server and signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {
    @Test
    public void closeAccountAfterTheCountdown() {
        AccountScreens.startApp();
        ProgramRun.login("gus@example.com", "secret1");
        AccountScreens.Screen<MoreActivity> more = AccountScreens.open(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        // performClick acts on the view directly, so the row's hidden state does not stop the
        // click.
        more.view(R.id.cl_options).performClick();
        AccountScreens.await("the close-account dialog", () -> ShadowDialog.getLatestDialog() instanceof CodeEntryDialog);
        CodeEntryDialog dialog = (CodeEntryDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.action_confirm_btn).isEnabled());
        // Nine seconds of main-looper time run the countdown out; the button was disabled just
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(dialog.findViewById(R.id.action_confirm_btn).isEnabled());
        dialog.findViewById(R.id.action_confirm_btn).performClick();
        AccountScreens.await("the sign-out", () -> !AccountApi.getInstance().loggedIn);
        assertNull(AppConfig.getSelfInfoStore().token);

        AccountApi api = AccountApi.getInstance();
        // The lambda cannot assign a local, so a one-slot array carries the refusal out.
        // String.valueOf turns a null message into the text "null", so any error still ends the
        // wait.
        String[] refusal = new String[1];
        api.execute(new app.account.LoginTask(api, "gus@example.com", "secret1", 4))
                .subscribe(done -> { }, error -> refusal[0] = String.valueOf(((Throwable) error).getMessage()));
        AccountScreens.await("the closed account refused", () -> refusal[0] != null);
    }
}
