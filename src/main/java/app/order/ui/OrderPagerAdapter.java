/*
 * Supplies the two ViewPager2 pages: an OrdersFragment at position 0 and an ExchangeLogsFragment
 * at position 1.
 */
package app.order.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

// ViewPager adapter with 2 tabs
public final class OrderPagerAdapter extends FragmentStateAdapter {

    public OrderPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new OrdersFragment();
            case 1:
                return new ExchangeLogsFragment();
            default:
                // Because the count is 2, the pager never asks for this position, and a bare
                // Fragment is returned for it.
                return new Fragment();
        }
    }
}
