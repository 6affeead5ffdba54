/*
 * Signs a user in through ShopRun and triggers the home fragment's refresh so that the account
 * loads. It then walks the popup queue: the notice popup is closed first, after which the
 * invite-list popup with the activity's plans must appear. That popup's confirm button must start
 * the shop.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.dialog.CheckoutTest;
import app.billing.dialog.InviteListDialog;

/** Job 5: a signed-in user without VIP gets the buy-VIP activity's plans on the main screen, and its button opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipPopupTest {
    @Test
    public void userWithoutVipIsOfferedTheActivityPlansAndGoesToTheShop() {
        MainActivity home = ShopRun.signedIn("novip@example.com");
        // the home's pull to refresh (its listener's call) loads the account, which the popup's check waits for
        HomeFragment homeFragment = (HomeFragment) home.fragmentContainer.getFragment();
        // Called directly, without a pull gesture.
        homeFragment.refresh();
        // the start's notice popup comes first in the popup queue; the user closes it
        CheckoutTest.awaitDialog(dialogs.NoticeDialog.class).confirmButton.performClick();
        InviteListDialog popup = CheckoutTest.awaitDialog(InviteListDialog.class);
        assertEquals(2, popup.itemList.getAdapter().getItemCount());
        popup.confirmButton.performClick();
        // The shop is checked only by the class of the next started intent; the shop itself is not
        // opened.
        assertEquals(ShopActivity.class.getName(), ProgramRun.nextStarted("the shop").getComponent().getClassName());
    }
}
