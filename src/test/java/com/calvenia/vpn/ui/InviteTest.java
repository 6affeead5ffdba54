/*
 * Signs a user in, puts the invite activity's content in the server catalogue and opens the invite
 * screen through the link opener. The card must show a six-character code and a count of 0. The
 * rules dialog must list the one plan set in the catalogue, and a click on the code must show the
 * copy toast and leave the code on the clipboard.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.invite.InviteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.billing.dialog.InviteInfoDialog;
import app.support.ExternalLinkOpener;

/** The invite screen, as the home banner's "invite" jump opens it: invite info, the activity's plans, copying the code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void inviteScreenShowsCodeAndPlansAndCopiesTheCode() {
        WalletRun.startSignedIn("inviter@example.com");
        // the invite activity rewards the 1 Month plan of the time shop (the user's shop)
        ProgramRun.server().state.setCatalogue("activities.7.content", List.of(Map.of("desc", "Invite reward plan", "target", 1)));
        ExternalLinkOpener.getInstance().openInvite();
        InviteActivity invite = (InviteActivity) WalletRun.openNext("the invite screen");
        WalletRun.awaitPlayed("the invite card", () -> invite.findViewById(R.id.invite_code_tv) != null);
        TextView code = invite.findViewById(R.id.invite_code_tv);
        assertEquals(6, code.getText().length());
        // A new account has invited no one, so the count is 0.
        assertEquals("0", ((TextView) invite.findViewById(R.id.invite_num_tv)).getText().toString());
        // the rules open once, with the plans of the invite activity for the user's shop
        InviteInfoDialog rules = (InviteInfoDialog) ShadowDialog.getLatestDialog();
        // The latest dialog is taken as the rules, so no other dialog may open in between; it
        // holds one row for the one catalogue entry.
        assertEquals(1, rules.adapter.getData().size());

        code.performClick();
        // The toast is awaited before the clipboard is read, so the copy has run by then.
        WalletRun.awaitPlayed("the copy notice", () -> "Invite code copied".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
