/*
 * Restyles the pair of shop tabs when the pager selects a page: page 0 makes the time tab the
 * selected one, page 1 the traffic tab, and any other position is passed as a message to d_2.M
 * with no restyling.
 */
package app.ui.bind;

import android.graphics.Typeface;

import androidx.viewpager2.widget.ViewPager2;

import app.util2.CommonUtils;

import com.bumptech.glide.d_2;
import com.calvenia.vpn.ui.ShopActivity;

public final class ShopPageChangeListener extends ViewPager2.OnPageChangeCallback {
   public final ShopActivity activity;

   public ShopPageChangeListener(ShopActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPageSelected(int position) {
      super.onPageSelected(position);
      ShopActivity activity = this.activity;
      if (position != 0) {
         if (position != 1) {
            d_2.M("Wrong position: " + position);
         } else {
            // On page 1 the time container drops to 36dp and the traffic container rises to 39dp,
            // and the two backgrounds swap, mirroring page 0.
            CommonUtils.setHeightDp(activity.timeTabContainer, 36.0F);
            activity.timeTabContainer.setBackgroundResource(2131231288);
            // Colors follow the page, not the tab: here both tab texts get -10066330 and both
            // badges -1, while page 0 uses the reverse; bold moves from the time text to the time
            // badge.
            activity.tabTimeText.setTextColor(-10066330);
            activity.tabTimeText.setTypeface((Typeface)null, 0);
            activity.tabTrafficText.setTextColor(-10066330);
            CommonUtils.setHeightDp(activity.trafficTabContainer, 39.0F);
            activity.trafficTabContainer.setBackgroundResource(2131231277);
            activity.tabTimeBadge.setTextColor(-1);
            activity.tabTimeBadge.setTypeface((Typeface)null, 1);
            activity.tabTrafficBadge.setTextColor(-1);
         }
      } else {
         CommonUtils.setHeightDp(activity.timeTabContainer, 39.0F);
         activity.timeTabContainer.setBackgroundResource(2131231277);
         activity.tabTimeText.setTextColor(-1);
         activity.tabTimeText.setTypeface((Typeface)null, 1);
         activity.tabTrafficText.setTextColor(-1);
         CommonUtils.setHeightDp(activity.trafficTabContainer, 36.0F);
         activity.trafficTabContainer.setBackgroundResource(2131231288);
         activity.tabTimeBadge.setTextColor(-10066330);
         activity.tabTimeBadge.setTypeface((Typeface)null, 0);
         activity.tabTrafficBadge.setTextColor(-10066330);
      }

   }
}
