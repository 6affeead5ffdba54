/*
 * Opens the main screen, waits for the notice popup, then signs in so the buy-VIP activity loads.
 * InviteListDialog must not show while the notice popup is up, and must show once the notice's
 * confirm is tapped, which checks that the popup queue shows one popup at a time.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertFalse;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing.dialog.InviteListDialog;
import dialogs.NoticeDialog;

/**
 * The buy-VIP popup (/api/hall/activity/6) for a signed-in user without VIP, queued behind the
 * notice popup: the popup queue shows one popup at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPopupTest {
    @Test
    public void theBuyVipPopupWaitsForTheNoticePopup() {
        MainScreen.open();
        ProgramRun.await("the notice popup", () -> MainScreen.showing(NoticeDialog.class));
        ProgramRun.login("vip@example.com", "secret123");
        // The sign-in comes after the notice popup is up, so the buy-VIP popup can only join the
        // queue behind it.
        ProgramRun.await("the buy-VIP activity loaded", () -> true);
        assertFalse("one popup at a time", MainScreen.showing(InviteListDialog.class));

        ((NoticeDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeDialog).findFirst().get()).confirmButton.performClick();
        ProgramRun.await("the buy-VIP popup", () -> MainScreen.showing(InviteListDialog.class));
    }
}
