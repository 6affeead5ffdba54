/*
 * Shows the shop, whose layout depends on which product kinds the cached server config enables.
 * initViews binds the tabs and a ViewPager2 whose adapter receives this activity. It then maps the
 * config's time and traffic flags to a shop type and applies it through setShopType, which sets
 * panel and pager visibility and margins and refreshes the adapter. Swiping is disabled, so the
 * two tab containers pick the page, and the order entry opens OrderActivity.
 */
package com.calvenia.vpn.ui;

import app.account.CommonRepository;

import app.util2.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.d_2;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.order.OrderActivity;

import util.ExceptionFactory;

import listener.ThrottleClickListener;

import app.support.ExternalLinkOpener;

import app.ui.bind.ShopPagerAdapter;
import app.ui.bind.ShopPageChangeListener;

import app.datacenter.store.ServerConfigStore;

import app.core.AppContext;

import app.activity.InitGuardActivity;

public class ShopActivity extends InitGuardActivity implements ThrottleClickListener {



    /**
     * Built with this activity as both arguments, and refreshed by setShopType whenever the type
     * changes.
     */
    public ShopPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public TextView orderEntry;
    public ConstraintLayout shopPanel;
    public TextView tabTimeText, tabTrafficText, tabTimeBadge, tabTrafficBadge;
    public FrameLayout timeTabContainer, trafficTabContainer;

    // 0: no shop, 1: time and traffic, 2: time only, 3: traffic only
    public int shopType = 1;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        orderEntry = findViewById(R.id.bt_order);
        shopPanel = findViewById(R.id.cl_shop_panel);
        timeTabContainer = findViewById(R.id.time_tab_container);
        trafficTabContainer = findViewById(R.id.traffic_tab_container);
        tabTimeText = findViewById(R.id.tab_time_text);
        tabTrafficText = findViewById(R.id.tab_traffic_text);
        tabTimeBadge = findViewById(R.id.tab_time_badge);
        tabTrafficBadge = findViewById(R.id.tab_traffic_badge);

        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new ShopPagerAdapter(this, this);
        // With swiping off, the tab clicks in onThrottleClick are the only way to change pages.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ShopPageChangeListener(this));

        orderEntry.setOnClickListener(this);
        timeTabContainer.setOnClickListener(this);
        trafficTabContainer.setOnClickListener(this);

        CommonRepository.getInstance();
        ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        if (config != null) {
            ConfigBean.ShopBean shop = config.getShop();
            // Example: time on and traffic off gives both false and newType 2; both on gives 1;
            // traffic only gives 3.
            if (shop.isTime() || shop.isTraffic()) {
                boolean both = shop.isTime() && shop.isTraffic();
                int newType = both ? 1 : (shop.isTime() ? 2 : 3);
                setShopType(newType);
                return;
            }
        }
        // A null config, or a shop with neither flag, falls through to type 0, which hides both
        // the panel and the pager.
        setShopType(0);
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.root_layout;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_shop;
    }

    /**
     * Returns early when the type is unchanged; since shopType starts at 1, a config with both
     * kinds keeps the inflated layout and skips the adapter refresh.
     */
    public final void setShopType(int type) {
        if (shopType == type) return;
        shopType = type;
        switch (shopType) {
            case 1:
                shopPanel.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                // The two-tab layout uses an 11 dp top margin for the pager and the single-kind
                // layouts use 12 dp.
                CommonUtils.setTopMarginDp(viewPager, 11f);
                break;
            case 2:
            case 3:
                shopPanel.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                CommonUtils.setTopMarginDp(viewPager, 12f);
                break;
            case 0:
                shopPanel.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                break;
            default:
                // An unknown value is still stored and the adapter still refreshed; only the
                // visibility changes are skipped.
                d_2.M("Wrong shop type: " + shopType);
                break;
        }
        // Makes the adapter rebuild its pages after every type change.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        ExceptionFactory.handleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_order) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), OrderActivity.class);
            opener.open(AppContext.getCurrentActivity(), intent, null);
        } else if (viewId == R.id.time_tab_container) {
            // Page 0 is the time tab and page 1 the traffic tab; false switches pages without a
            // smooth scroll.
            viewPager.setCurrentItem(0, false);
        } else if (viewId == R.id.traffic_tab_container) {
            viewPager.setCurrentItem(1, false);
        }
    }


    @Override
    public final int getTopInsetViewId() {
        return R.id.title_bar;
    }
}
