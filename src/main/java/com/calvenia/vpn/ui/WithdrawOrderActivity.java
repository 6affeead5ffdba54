/*
 * Paged list of the user's withdrawal orders, with pull-to-refresh and load-more. Three separate
 * WithdrawOrderHandler instances, each bound to this activity, act as the refresh listener, the
 * load-more listener and the item child-click listener. WithdrawOrderAdapter renders the rows, and
 * the list loads automatically once the views are set up.
 */
package com.calvenia.vpn.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.InitGuardActivity;

import app.ui.bind.WithdrawOrderAdapter;
import app.ui.bind.WithdrawOrderHandler;
import app.order.ui.SpacingDecoration;

import com.calvenia.vpn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 提现订单
 */
public class WithdrawOrderActivity extends InitGuardActivity {


    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public WithdrawOrderAdapter adapter;

    public static final int INITIAL_VALUE = 0;

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_withdraw_order;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.tvTitle;
    }

    @Override
    public final void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvPage);

        refreshLayout.setRefreshHeader(new com.scwang.smart.refresh.header.ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new WithdrawOrderHandler(this));
        // Refresh and load-more get separate handler instances, so neither shares listener state
        // with the other.
        refreshLayout.setOnLoadMoreListener(new WithdrawOrderHandler(this));

        adapter = new WithdrawOrderAdapter(this);
        // 注册需要响应点击的子控件
        int[] childClickIds = {R.id.tv_copy, R.id.btn_refund};
        for (int i = 0; i < childClickIds.length; i++) {
            int childClickId = childClickIds[i];
            adapter.addChildClickViewIds(childClickId);
        }
        // Child clicks on the registered ids are delivered to this handler, which also holds this
        // activity.
        adapter.itemChildClickListener = new WithdrawOrderHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds a SpacingDecoration created with value 10 between order rows.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 10));
        recyclerView.setAdapter(adapter);
        // autoRefresh fires the refresh listener once, loading the first page without a user pull.
        refreshLayout.autoRefresh();
    }
}
