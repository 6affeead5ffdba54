/*
 * Opens the shop signed in through ShopRun and checks the time tab's first plan row and its count
 * of two. It then taps the traffic tab and checks that the pager moves and the traffic list's
 * first plan row.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the shop's tabs and the signed-in user's plans from plansV2. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Test
    public void signedInUserSeesTheTimePlansAndSwitchesToTraffic() {
        ShopActivity shop = ShopRun.openShop("shopper@example.com");
        assertEquals(View.VISIBLE, shop.shopPanel.getVisibility());
        View row = ShopRun.firstPlanRow(shop, "time");
        assertEquals("1 Month", ((TextView) row.findViewById(R.id.plan_name)).getText().toString());
        assertEquals(2, ShopRun.plans(shop, "time").getAdapter().getItemCount());

        shop.trafficTabContainer.performClick();
        // Pager pages count from 0, so the traffic tab is page 1.
        assertEquals(1, shop.viewPager.getCurrentItem());
        View traffic = ShopRun.firstPlanRow(shop, "traffic");
        assertEquals("100 GB", ((TextView) traffic.findViewById(R.id.plan_name)).getText().toString());
    }
}
