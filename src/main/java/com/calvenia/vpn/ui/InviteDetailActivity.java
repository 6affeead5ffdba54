/*
 * Paged list of invite records shown in a RecyclerView inside a SmartRefreshLayout. initViews
 * wires the refresh and load-more listeners, an InviteAdapter and a spacing decoration, then calls
 * autoRefresh so the first load starts without a pull. loadPage asks /api/user/invite/list for one
 * page of 20 and hands the reply, on the main thread, to an InvitePageConsumer that also gets the
 * page number. A FieldClearer runs in doFinally.
 */
package com.calvenia.vpn.ui;

import app.network.ApiRequest;

import app.order.ui.SpacingDecoration;
import app.order.ui.FieldClearer;

import app.startup.ErrorHandler;

import app.di.ServiceLocator;

import app.ui.bind.InviteDetailLoadHandler;
import app.ui.bind.InviteAdapter;

import app.dispatch.ActionDispatcher;

import app.account.ApiClient;

import app.activity.InitGuardActivity;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.datacenter.http.modules.base.user.invite.beans.ListBean;
import com.calvenia.vpn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;


import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;











import app.util.UrlUtils;

import app.ui.bind.InvitePageConsumer;



import java.util.HashMap;

public class InviteDetailActivity extends InitGuardActivity {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public InviteAdapter inviteAdapter;

    /**
     * Public page counter on the activity. loadPage takes its page as an argument and does not
     * read this field itself.
     */
    public int currentPage;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout.setRefreshHeader(new com.scwang.smart.refresh.header.ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(this));

        // The same handler type serves refresh and load-more, as two separate instances.
        refreshLayout.setOnRefreshListener(new InviteDetailLoadHandler(this));
        refreshLayout.setOnLoadMoreListener(new InviteDetailLoadHandler(this));

        inviteAdapter = new InviteAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingDecoration(this, 6));
        recyclerView.setAdapter(inviteAdapter);

        // Starts a refresh as if the user had pulled, which makes the layout call the refresh
        // listener set above.
        refreshLayout.autoRefresh();
    }

    public final void loadPage(int page) {
        ApiClient.getInstance();
        HashMap map = new HashMap<>();
        // The page number comes from the caller, and num fixes the page size at 20 items.
        map.put("page", page);
        map.put("num", 20);
        ApiRequest request = new ApiRequest("/api/user/invite/list");
        request.params = map;
        Single listSource = request.createService(ListBean.class).observeOn(AndroidSchedulers.mainThread());
        // This callback is added with doFinally below, so it runs after success, error or disposal
        // alike.
        FieldClearer pageCallback = new FieldClearer(this, 16);
        // Bound to ON_DESTROY, so a page that arrives after the screen is destroyed is dropped.
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                getLifecycle(), Lifecycle.Event.ON_DESTROY));
        // The consumer receives the requested page number along with the response.
        InvitePageConsumer onSuccess = new InvitePageConsumer(this, page);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        // Any failure other than NullPointerException first passes through UrlUtils.throwIfFatal.
        // If that returns, the failure is rethrown as a NullPointerException carrying the cause,
        // which the outer handler passes through unchanged. The outer wrapFailure branch is
        // reached only by what throwIfFatal itself throws.
        try {
            try {
                ((SingleSubscribeProxy) listSource.doFinally(pageCallback).as(converter)).subscribe(observer);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                UrlUtils.throwIfFatal(e);
                NullPointerException failure = new NullPointerException("subscribeActual failed");
                failure.initCause(e);
                throw failure;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_invite_details;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.container;
    }
}
