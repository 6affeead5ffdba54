/*
 * Hosts a two-page ViewPager2 driven by two tab buttons. initViews binds the tab views, gives the
 * pager an OrderPagerAdapter and registers an OrderPageChangeListener, both built with this
 * activity. Tab clicks pass through the throttle helper before onThrottleClick moves the pager to
 * page 0 or 1.
 */
package com.calvenia.vpn.ui.order;

import app.order.ui.OrderPageChangeListener;
import app.order.ui.OrderPagerAdapter;

import app.activity.InitGuardActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.calvenia.vpn.R;

import util.ExceptionFactory;

import listener.ThrottleClickListener;

public class OrderActivity extends InitGuardActivity implements ThrottleClickListener {

    public ConstraintLayout firstTab, secondTab;
    public TextView firstTabLabel, secondTabLabel;
    public View firstTabIndicator, secondTabIndicator;
    public ViewPager2 pager;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        firstTab = findViewById(R.id.btn_nav_1);
        firstTabLabel = findViewById(R.id.text_nav_1);
        firstTabIndicator = findViewById(R.id.underline_1);
        secondTab = findViewById(R.id.btn_nav_2);
        secondTabLabel = findViewById(R.id.text_nav_2);
        secondTabIndicator = findViewById(R.id.underline_2);

        pager = findViewById(R.id.view_pager);
        // The adapter and the page callback both receive this activity, so the tab views must
        // already be bound at this point.
        pager.setAdapter(new OrderPagerAdapter(this));
        pager.registerOnPageChangeCallback(new OrderPageChangeListener(this));

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
    }

    // Clicks go through the throttle helper, which calls onThrottleClick.
    @Override
    public void onClick(View v) {
        ExceptionFactory.throttleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        // Tab one maps to page 0 and tab two to page 1. Any other id leaves the pager unchanged.
        int id = v.getId();
        if (id == R.id.btn_nav_1) {
            pager.setCurrentItem(0);
            // Returning here skips the second id check once page 0 is selected.
            return;
        }
        if (id == R.id.btn_nav_2) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public final int getLayoutId() {
        // The layout is given as a numeric resource id literal rather than through R.layout.
        return 2131492908;
    }
    @Override
    public final int getTopInsetViewId() {
        // Both inset ids name views in this layout, and the base class uses them for the top and
        // bottom insets.
        return R.id.fl;
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.fs;
    }
}
