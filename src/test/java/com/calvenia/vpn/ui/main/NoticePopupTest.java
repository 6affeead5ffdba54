/*
 * Checks that a popup notice shows once on the main screen and is not shown again the same day.
 * The first open must show the Welcome popup and record its show time in the load store's popups.
 * After the popup is closed, a pause and resume must show no new notice dialog. The number of
 * notice dialogs ever shown stays one.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.load.LoadTask;
import dialogs.NoticeDialog;

/** The notice popups on the main screen: each popup notice once a server day, in the popup queue. */
@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {
    /**
     * Counts every NoticeDialog ever shown, closed ones included, so a second showing would raise
     * it.
     */
    private static long noticeDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeDialog).count();
    }

    @Test
    public void aPopupNoticeShowsOnceADay() {
        ActivityController<MainActivity> main = MainScreen.open();
        ProgramRun.await("the notice popup", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        NoticeDialog popup = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("Welcome", popup.notice.getTitle());
        // The show time recorded under the notice id is what keeps the popup from repeating that
        // day.
        assertTrue("its show time is recorded", LoadTask.getInstance().store.popups.get(popup.notice.getId()).getShowTime() > 0);
        popup.confirmButton.performClick();
        ProgramRun.await("the popup closed", () -> !popup.isShowing());

        // the main screen comes back the same day: the notice (and the one without popup) stays quiet
        main.pause().resume();
        // The condition is true at once, so this wait only lets the queued work after resume run.
        ProgramRun.await("the main screen resumed", () -> true);
        assertEquals(1, noticeDialogs());
        // The latest dialog is still the closed popup, so no other dialog appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
