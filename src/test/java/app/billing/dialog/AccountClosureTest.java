/*
 * Drives the account-closure flow with a signed-in user on the More screen. The options row opens
 * a CodeEntryDialog. The test checks that its action stays disabled during a countdown and becomes
 * enabled once the main looper has advanced nine seconds. Confirming should sign the user out and
 * close the dialog.
 */
package app.billing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.MoreActivity;
import com.calvenia.vpn.ui.order.OrderRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.account.AccountApi;

/** Closing the account from More: the confirm button waits out its countdown, then the account is closed and signed out. */
@RunWith(RobolectricTestRunner.class)
public class AccountClosureTest {
    @Test
    public void confirmingAfterTheCountdownClosesTheAccount() {
        // The user must be signed in before More starts, since closure needs an account.
        OrderRun.startSignedIn("closing@example.com");
        MoreActivity more = ProgramRun.start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).get();
        more.optionsLayout.performClick();
        OrderRun.awaitTimed("the closure question", () -> ShadowDialog.getLatestDialog() instanceof CodeEntryDialog);
        CodeEntryDialog dialog = (CodeEntryDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.actionView.isEnabled());
        // Idling the main looper advances its clock, so the countdown finishes without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(dialog.actionView.isEnabled());
        dialog.actionView.performClick();
        // Sign-out is awaited because the closure request completes asynchronously.
        OrderRun.awaitTimed("the sign-out", () -> !AccountApi.getInstance().loggedIn);
        assertFalse(dialog.isShowing());
    }
}
