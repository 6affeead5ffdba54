/*
 * Opens the main screen the way the launcher does and checks the home screen's default texts for a
 * signed-out, disconnected user. It also checks that the playing notice hides the banner. The test
 * waits for the notice ticker and the lottery entry first, so the texts are read once the screen
 * has filled in.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen as the launcher's start opens it: account and VPN state, server and route, notices and lottery. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void showsTheStateTheServerTheNoticeTickerAndTheLottery() {
        // The decor view is the root for every lookup below, including the texts read through
        // MainScreen.text.
        View home = MainScreen.open().get().getWindow().getDecorView();
        // Both views turn visible only some time after opening, so the wait prevents reading the
        // screen too early.
        ProgramRun.await("the notice ticker and the lottery entry", () -> home.findViewById(R.id.notice_player).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.btn_lottery).getVisibility() == View.VISIBLE);
        assertEquals("Not signed in", MainScreen.text(home, R.id.tv_account_state));
        assertEquals("Not connected", MainScreen.text(home, R.id.tv_vpn_state));
        assertEquals("Connect", MainScreen.text(home, R.id.btn_connect));
        assertEquals("Auto select", MainScreen.text(home, R.id.tv_server));
        assertEquals("Route 0", MainScreen.text(home, R.id.tv_route));
        // a notice playing above it hides the banner
        assertEquals(View.GONE, home.findViewById(R.id.banner).getVisibility());
    }
}
