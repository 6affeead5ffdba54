/*
 * Drives the agent screen the way a user reaches it: a signed-in account opens the account screen
 * and taps its agent card, and the screen started next is taken as the agent screen. The test
 * waits for the two-ratio group to become visible before reading the ratio texts. It then copies
 * the code and follows the detail link, checking the clipboard and the next started activity.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent screen from the account screen: the rebate ratios, the invite code and its copy, the link to the rebate detail. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void agentScreenShowsBothRatiosAndCopiesTheCode() {
        WalletRun.startSignedIn("agent@example.com");
        WalletRun.open(AccountActivity.class, new Intent()).findViewById(R.id.cl_agent).performClick();
        AgentActivity agent = (AgentActivity) WalletRun.openNext("the agent screen");
        WalletRun.awaitPlayed("the rebate ratios", () -> agent.dualRatioGroup.getVisibility() == View.VISIBLE);
        assertEquals("20%", agent.firstRebateText.getText().toString());
        assertEquals("10%", agent.secondRebateText.getText().toString());
        // Only the code's length, six characters, is checked, so any code of that length passes.
        assertEquals(6, agent.codeText.getText().length());

        agent.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the code on screen, read back as the first item of the
        // primary clip.
        assertEquals(agent.codeText.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        agent.detailLink.performClick();
        // The detail screen is checked only by the class of the next started intent; it is not
        // opened.
        assertEquals(RebateDetailActivity.class.getName(), ProgramRun.nextStarted("the rebate detail").getComponent().getClassName());
    }
}
