/*
 * Checks the drawer's mine page for a signed-in user and the logout confirmation. After login, the
 * page shows the email and the logout row and hides the login row. Cancelling the confirmation
 * keeps the session. After one second on the main looper, a second logout is confirmed. That signs
 * out, shows the login row again and hides logout.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountApi;
import app.dialog.AlertDialogBuilder;

/** The drawer's mine page: the signed-in profile, and logout behind its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Test
    public void logoutAsksFirstThenSignsOut() {
        MainActivity main = MainScreen.open().get();
        ProgramRun.login("mine@example.com", "secret123");
        View logout = main.findViewById(R.id.ll_logout);
        // The logout row turns visible only once the profile has loaded after login, so its
        // visibility is what the test waits on.
        ProgramRun.await("the signed-in profile", () -> logout.getVisibility() == View.VISIBLE);
        assertEquals("mine@example.com", MainScreen.text(main.getWindow().getDecorView(), R.id.tv_email));
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());

        logout.performClick();
        // An exact class check, so only the plain confirmation dialog matches.
        ProgramRun.await("the logout question", () -> ShadowDialog.getLatestDialog().getClass() == AlertDialogBuilder.class && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue("cancel keeps the user signed in", AccountApi.getInstance().loggedIn);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        logout.performClick();
        // Without the second of idle time above, this click would fall inside the throttle and no
        // dialog would appear.
        ProgramRun.await("the logout question again", () -> ShadowDialog.getLatestDialog().getClass() == AlertDialogBuilder.class && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Both conditions are required, because the session and the page change separately.
        ProgramRun.await("the signed-out page", () -> !AccountApi.getInstance().loggedIn && main.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, logout.getVisibility());
    }
}
