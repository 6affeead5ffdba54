/*
 * Keeps the two custom tabs of an OrderActivity in step with its ViewPager2. On each page
 * selection, the chosen tab's label gets the selected color resource and bold type, and its
 * indicator is made visible. The other tab gets a fixed gray, normal type and a gone indicator.
 */
package app.order.ui;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.order.OrderActivity;

// ViewPager2 page change listener that updates the custom tab labels and indicators
public final class OrderPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final OrderActivity activity;

    public OrderPageChangeListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The base implementation is called first, before the tab views are updated.
        super.onPageSelected(position);
        OrderActivity activity = this.activity;

        // Only positions 0 and 1 are handled, and any other position leaves both tabs as they
        // were.
        switch (position) {
            case 0:
                // First tab selected (Orders)
                activity.firstTabLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_label_selected));
                activity.firstTabLabel.setTypeface(null, Typeface.BOLD);
                activity.firstTabIndicator.setVisibility(View.VISIBLE);

                // The unselected gray is a literal ARGB int rather than a color resource, so it is
                // not resolved through the context the way the selected color is.
                activity.secondTabLabel.setTextColor(0xFF7C7D80);
                activity.secondTabLabel.setTypeface(null, Typeface.NORMAL);
                activity.secondTabIndicator.setVisibility(View.GONE);
                break;

            case 1:
                // Second tab selected (Exchange Logs)
                activity.firstTabLabel.setTextColor(0xFF7C7D80);
                activity.firstTabLabel.setTypeface(null, Typeface.NORMAL);
                activity.firstTabIndicator.setVisibility(View.GONE);

                activity.secondTabLabel.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_label_selected));
                activity.secondTabLabel.setTypeface(null, Typeface.BOLD);
                activity.secondTabIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }
}
