/*
 * Signs in a user who buys a time plan on the stub server and opens the signed-in main screen. It
 * checks that the home fragment's account text reads as VIP and that no InviteListDialog was ever
 * shown.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertFalse;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing.dialog.CheckoutTest;
import app.billing.dialog.InviteListDialog;
import app.clash.config.VpnRun;

/**
 * A paid time plan (billing type 0, no traffic in the plan) is a valid VIP: home reads "VIP until
 * ..." and the buy-VIP popup stays away.
 */
@RunWith(RobolectricTestRunner.class)
public class TimePlanVipTest {
    @Test
    public void aTimePlanUserIsVipAndIsNotOfferedTheBuyVipActivity() {
        ProgramRun.login("timeplan@example.com", "secret123");
        // Bought before the main screen opens, so the account it loads already has the plan.
        VpnRun.buyPlan("timeplan@example.com", 1, 9.99);
        MainActivity main = ProgramRun.signedInMainScreen("timeplan@example.com");
        HomeFragment home = (HomeFragment) main.fragmentContainer.getFragment();
        // The NoticeDialog is waited for and confirmed first, ahead of the account checks.
        CheckoutTest.awaitDialog(dialogs.NoticeDialog.class).confirmButton.performClick();
        ProgramRun.await("VIP until ...", () -> home.accountText.getText().toString().startsWith("VIP until "));
        // Lets 1.5 s of real time pass, so any queued popup has had its turn before the test
        // checks that none of them was an InviteListDialog.
        long end = System.currentTimeMillis() + 1500;
        ProgramRun.await("the popup queue's turn", () -> System.currentTimeMillis() > end);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof InviteListDialog));
    }
}
