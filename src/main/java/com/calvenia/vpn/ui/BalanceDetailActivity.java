/*
 * Lists the account's balance logs, with pull-to-refresh and load-more paging. initViews sets up
 * the refresh layout and the recycler view, then calls autoRefresh to trigger the first load. Both
 * refresh and load-more listeners are BalanceDetailHandler instances bound to this activity.
 * loadLogs fetches up to 20 entries, optionally after a given id, and hands the result and the
 * requested start to a DispatchTask.
 */
package com.calvenia.vpn.ui;

import app.dispatch.ActionDispatcher;

import app.activity.InitGuardActivity;

import app.ui.bind.BalanceDetailHandler;
import app.ui.bind.LogAdapter;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.di.ServiceLocator;



import app.startup.ErrorHandler;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import com.scwang.smart.refresh.header.ClassicsHeader;





import app.network.ApiRequest;




import app.task.DispatchTask;

import app.order.ui.FieldClearer;
import app.order.ui.SpacingDecoration;

import app.account.ApiClient;

import io.reactivex.schedulers.Schedulers;



import app.util.UrlUtils;

import util.ExceptionFactory;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.datacenter.http.modules.base.user.account.beans.LogsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;

public class BalanceDetailActivity extends InitGuardActivity {
    public static final int INITIAL_PAGE = 0;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView logRecyclerView;
    public LogAdapter logAdapter;

    @Override
    public final int getLayoutId() {
        return 2131492898;
    }

    @Override
    public final int getBottomInsetViewId() {
        return 2131297185;
    }

    @Override
    public final int getTopInsetViewId() {
        return 2131297191;
    }

    @Override
    public final void initViews(Bundle bundle) {
        super.initViews(bundle);
        refreshLayout = findViewById(2131296947);
        logRecyclerView = findViewById(2131296886);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // Separate handler instances are created for refresh and load-more, both built with this
        // activity.
        refreshLayout.setOnRefreshListener(new BalanceDetailHandler(this));
        refreshLayout.setOnLoadMoreListener(new BalanceDetailHandler(this));

        // The adapter starts with no data. Entries are supplied later through the DispatchTask
        // success path.
        logAdapter = new LogAdapter(2131492954, null);
        logRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        logRecyclerView.addItemDecoration(new SpacingDecoration(this, 5));
        logRecyclerView.setAdapter(logAdapter);
        refreshLayout.autoRefresh();
    }

    /**
     * A null startFrom requests the newest page without last_id. For example, startFrom 4821 sends
     * last_id 4821 and num 20.
     */
    public final void loadLogs(Long startFrom) {
        ApiClient.getInstance();
        HashMap map = new HashMap<>();
        if (startFrom != null) {
            map.put("last_id", startFrom);
        }
        map.put("num", 20);
        ApiRequest request = new ApiRequest("/api/user/account/logs");
        request.params = map;
        // The result is observed on the main thread, so the success and finally actions can touch
        // views directly.
        Single logsCall = request.createService(LogsBean.class).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        FieldClearer finishAction = new FieldClearer(this, 15);
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_DESTROY;
        // The subscription is disposed automatically once the activity is destroyed
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), untilEvent));
        // The success task receives startFrom, which lets it tell a first page apart from an
        // appended page.
        DispatchTask onSuccess = new DispatchTask(23, this, startFrom);
        ErrorHandler errorHandler = ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            try {
                ((SingleSubscribeProxy) logsCall.doFinally(finishAction).as(converter)).subscribe(observer);
            } catch (NullPointerException e1) {
                throw e1;
            } catch (Throwable e1) {
                UrlUtils.throwIfFatal(e1);
                NullPointerException failure = new NullPointerException("subscribeActual failed");
                failure.initCause(e1);
                throw failure;
            }
        } catch (NullPointerException e1) {
            throw e1;
        } catch (Throwable e1) {
            throw ExceptionFactory.wrapFailure(e1, "subscribeActual failed", e1);
        }
    }
}
