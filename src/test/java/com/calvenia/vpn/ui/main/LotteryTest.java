/*
 * Draws the lottery twice with one signed-in account. The first draw shows the prize dialog, and
 * the account reload then has a valid expire time. The second draw is refused and shows a message
 * dialog instead. The test waits for the lottery entry before clicking, since the entry appears
 * only after the screen has loaded.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing.dialog.MessageDialog;
import app.datacenter.store.ServerConfigStore;
import app.billing.dialog.SuccessAnimDialog;

/** The home screen's lottery: one draw per account (/api/hall/activity/lottery/start), a second one is refused (ret 109). */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    @Test
    public void aDrawWinsDaysThenASecondDrawIsRefused() {
        MainActivity main = MainScreen.open().get();
        // The login comes after the screen opens, so the draw runs for a signed-in account.
        ProgramRun.login("lottery@example.com", "secret123");
        View lottery = main.findViewById(R.id.btn_lottery);
        ProgramRun.await("the lottery entry", () -> lottery.getVisibility() == View.VISIBLE);

        lottery.performClick();
        ProgramRun.await("the prize", () -> ShadowDialog.getLatestDialog() instanceof SuccessAnimDialog);
        // Dismissing the prize dialog lets the next latest dialog be the refusal, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        // Waits for the store's account value to hold a valid expire time, which shows the days
        // won were applied.
        ProgramRun.await("the account reloaded with the days won", () -> {
            AccountInfoBean account = (AccountInfoBean) ServerConfigStore.getAccountInfoStore().value;
            return account != null && account.isExpireTimeValid();
        });

        lottery.performClick();
        ProgramRun.await("the drawn-already message", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The refusal shows as a message that stays on screen, not as a second prize.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
