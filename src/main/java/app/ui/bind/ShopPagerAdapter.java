/*
 * Supplies shop fragments to a pager from the activity's shopType: type 1 has two pages, time then
 * traffic; types 2 and 3 have one page each, time and traffic; type 0 and unknown types have none.
 * Item ids pack type and position as shopType*10 + position, and containsItem unpacks them, so a
 * fragment kept under another type or at an out-of-range position is not reused.
 */
package app.ui.bind;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.shop.ShopFragment;

import com.bumptech.glide.d_2;
import com.calvenia.vpn.ui.ShopActivity;

public final class ShopPagerAdapter extends FragmentStateAdapter {
   public final ShopActivity activity;

   public ShopPagerAdapter(ShopActivity activity, FragmentActivity host) {
      super(host);
      this.activity = activity;
   }

   @Override
   public final boolean containsItem(long itemId) {
      // Unpacking relies on positions below 10, which holds while counts stay at most 2. Example:
      // id 21 gives type 2 and position 1, which is rejected because type 2 has one page.
      int shopType = (int)(itemId / 10L);
      int position = (int)(itemId % 10L);
      boolean contains;
      if (shopType == this.activity.shopType && position >= 0 && position < this.getItemCount()) {
         contains = true;
      } else {
         contains = false;
      }

      return contains;
   }

   @Override
   public final Fragment createFragment(int position) {
      ShopActivity activity = this.activity;
      int shopType = activity.shopType;
      Fragment fragment;
      // Type 0 and unknown types get an empty Fragment; unknown types also pass a message to
      // d_2.M.
      if (shopType != 0) {
         if (shopType != 1) {
            if (shopType != 2) {
               if (shopType != 3) {
                  d_2.M("Wrong shop type: " + this.activity.shopType);
                  fragment = new Fragment();
               } else {
                  fragment = ShopFragment.newInstance("traffic");
               }
            } else {
               fragment = ShopFragment.newInstance("time");
            }
         } else if (position != 0) {
            if (position != 1) {
               d_2.M("Wrong position: " + position);
               fragment = new Fragment();
            } else {
               fragment = ShopFragment.newInstance("traffic");
            }
         } else {
            fragment = ShopFragment.newInstance("time");
         }
      } else {
         fragment = new Fragment();
      }

      return fragment;
   }

   @Override
   public final int getItemCount() {
      ShopActivity activity = this.activity;
      int shopType = activity.shopType;
      int count;
      if (shopType != 0) {
         if (shopType != 1) {
            if (shopType != 2 && shopType != 3) {
               d_2.M("Wrong shop type: " + this.activity.shopType);
               count = 0;
            } else {
               count = 1;
            }
         } else {
            count = 2;
         }
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final long getItemId(int position) {
      // Example: shopType 1 at position 1 gives id 11, which containsItem reads back as the same
      // pair.
      return this.activity.shopType * 10L + position;
   }
}
