/*
 * Shows a paged list of rebate log entries with pull-to-refresh and load-more. initViews wires
 * both refresh gestures to RebateDetailLoader instances, attaches the adapter and calls
 * autoRefresh so a load begins at once. loadRebateLogs posts to "/api/user/agent/rebateLogs" with
 * a page size of 20 and an optional last_id cursor, and observes the result on the main thread. It
 * runs a FieldClearer in doFinally and passes the bean to a DispatchTask that carries the same
 * cursor. The subscription is disposed on ON_DESTROY.
 */
package com.calvenia.vpn.ui;

import app.account.ApiClient;

import app.activity.InitGuardActivity;

import app.di.ServiceLocator;

import app.dispatch.ActionDispatcher;

import app.util.UrlUtils;

import util.ExceptionFactory;

import com.uber.autodispose.AutoDispose;


import app.network.ApiRequest;

import app.order.ui.FieldClearer;
import app.order.ui.SpacingDecoration;


import com.uber.autodispose.AutoDisposeConverter;

import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;




import app.startup.ErrorHandler;

import app.task.DispatchTask;

import app.ui.bind.RebateDetailLoader;
import app.ui.bind.RebateLogAdapter;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.datacenter.http.modules.base.user.agent.beans.RebateLogsBean;
import com.calvenia.vpn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Objects;

public class RebateDetailActivity extends InitGuardActivity {
    public static final int FIRST_PAGE = 0;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RebateLogAdapter rebateAdapter;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Classic header and footer views supply the indicators for the refresh and load-more
        // gestures.
        refreshLayout.setRefreshHeader(new com.scwang.smart.refresh.header.ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(this));
        SmartRefreshLayout smartRefreshLayout = refreshLayout;
        // Refresh and load-more each get their own RebateDetailLoader instance, both bound to this
        // activity.
        smartRefreshLayout.setOnRefreshListener(new RebateDetailLoader(this));
        smartRefreshLayout.setOnLoadMoreListener(new RebateDetailLoader(this));

        rebateAdapter = new RebateLogAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingDecoration(this, 8));
        recyclerView.setAdapter((RecyclerView.Adapter) rebateAdapter);
        // autoRefresh fires the refresh listener programmatically, so the first page loads without
        // a user gesture once the views are wired.
        refreshLayout.autoRefresh();
    }

    /**
     * A null lastId leaves last_id out of the parameters, so the request has no cursor; a value
     * such as 1234 sends last_id=1234 together with num=20.
     */
    public final void loadRebateLogs(Long lastId) {
        ApiClient.getInstance().getClass();
        HashMap<String, Object> params = new HashMap<>();
        if (lastId != null) {
            params.put("last_id", lastId);
        }
        params.put("num", 20);
        ApiRequest request = new ApiRequest("/api/user/agent/rebateLogs");
        request.params = params;
        Single source = request.createService(RebateLogsBean.class).observeOn(AndroidSchedulers.mainThread());
        // FieldClearer is attached through doFinally, so it runs after success, after error, or
        // when the ON_DESTROY scope disposes the request.
        FieldClearer onResult = new FieldClearer(this, 17);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        AutoDisposeConverter converter = CommonUtilsHolder.autoDispose(AndroidLifecycleScopeProvider.from(getLifecycle(), event));
        // DispatchTask is built with the same lastId that produced this request, so the success
        // path receives the cursor along with the result.
        DispatchTask onSuccess = new DispatchTask(24, this, lastId);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        Objects.requireNonNull(errorHandler);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        // The inner catch calls UrlUtils.throwIfFatal, then turns any other failure into a
        // NullPointerException with the original as its cause, and the outer catch passes that on
        // unchanged. The outer wrapping therefore applies only to a non-NullPointerException
        // thrown by throwIfFatal itself.
        try {
            try {
                ((SingleSubscribeProxy) source.doFinally(onResult).as(converter)).subscribe(observer);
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
            throw ExceptionFactory.wrapSubscribeFailure(e, "subscribeActual failed", e);
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        // This returns a fixed view id for the bottom inset, and getTopInsetViewId returns one for
        // the top inset.
        return 2131297185;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_rebate_detail;
    }

    @Override
    public final int getTopInsetViewId() {
        return 2131297191;
    }

    /**
     * Holds a single static method that delegates to AutoDispose.autoDisposable.
     */
    private static final class CommonUtilsHolder {
        static AutoDisposeConverter autoDispose(AndroidLifecycleScopeProvider provider) {
            return AutoDispose.autoDisposable(provider);
        }
    }
}
