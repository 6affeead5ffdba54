/*
 * Screen that lists the user's traffic log entries, with pull-to-refresh and load-more paging.
 * initViews attaches TrafficLoader listeners to the refresh layout and a TrafficLogAdapter to the
 * list, then starts a refresh automatically. loadLogs requests up to 20 entries per page, adding
 * the last_id cursor only when one is given. Results arrive on the main thread and go to a
 * DispatchTask that receives the same lastId. A FieldClearer runs once the request ends in any
 * way, and the whole subscription is dropped at ON_DESTROY.
 */
package com.calvenia.vpn.ui;

import app.activity.InitGuardActivity;

import app.ui.bind.TrafficLoader;
import app.ui.bind.TrafficLogAdapter;
import app.task.DispatchTask;
import util.ExceptionFactory;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.util.UrlUtils;
import app.network.ApiRequest;
import app.account.ApiClient;
import app.startup.ErrorHandler;
import app.order.ui.FieldClearer;
import app.order.ui.SpacingDecoration;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.datacenter.http.modules.base.user.traffic.beans.LogsBean;
import com.calvenia.vpn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 流量明细
 */
public class TrafficActivity extends InitGuardActivity {


    // ---- 列表相关 ----
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TrafficLogAdapter adapter;

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_traffic;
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
        // Refresh and load-more each get their own TrafficLoader instance, and both are bound to
        // this activity.
        refreshLayout.setOnRefreshListener(new TrafficLoader(this));
        refreshLayout.setOnLoadMoreListener(new TrafficLoader(this));

        adapter = new TrafficLogAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With a null item animator, list changes are applied without change animations.
        recyclerView.setItemAnimator(null);
        // Adds a SpacingDecoration created with value 9 between list rows.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 9));
        recyclerView.setAdapter(adapter);
        // autoRefresh fires the refresh listener as if the user had pulled down, so the first page
        // loads without any user action.
        refreshLayout.autoRefresh();
    }

    public static final int INITIAL_PAGE = 0;


    // ---- 流量明细分页逻辑 ----

    /**
     * 加载明细数据，使用 last_id 游标分页。
     *
     * @param lastId 游标 ID，可为 null
     */
    public final void loadLogs(Long lastId) {
        // The returned instance is discarded; the call only makes sure the client singleton exists
        // before the request is built.
        ApiClient.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        // A null lastId leaves out the cursor, so the first page is requested. With lastId 1234
        // the params become last_id=1234 and num=20.
        if (lastId != null) {
            params.put("last_id", lastId);
        }
        params.put("num", 20);

        /* 1. 构建网络请求 */
        ApiRequest request = new ApiRequest("/api/user/traffic/logs");
        request.params = params;
        // observeOn moves delivery of the response to the main thread, so the callbacks can update
        // views.
        Single single = request.createService(LogsBean.class).observeOn(AndroidSchedulers.mainThread());
        // Passed to doFinally, FieldClearer action 18 runs after success, after an error, or after
        // disposal.
        FieldClearer onFinally = new FieldClearer(this, 18);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        // The subscription is tied to ON_DESTROY, so a response that arrives after the activity is
        // destroyed is not delivered.
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), event));
        // The success task gets the same lastId that built the request, along with the LogsBean
        // result.
        DispatchTask onSuccess = new DispatchTask(25, this, lastId);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        // Errors are not handled here; they go to the shared ErrorHandler from ServiceLocator as
        // action 9.
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);

        // 2. 发起订阅
        try {
            // A NullPointerException from subscribe is rethrown unchanged. Any other Throwable
            // first passes throwIfFatal, then is wrapped as its cause in a new
            // NullPointerException.
            try {
                ((SingleSubscribeProxy) single.doFinally(onFinally).as(converter)).subscribe(observer);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                UrlUtils.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.newNullPointer(e, "subscribeActual failed", e);
        }
    }
}
