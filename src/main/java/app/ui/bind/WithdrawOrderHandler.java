/*
 * Loads and pages the withdraw order list of its activity and handles taps on orders. onRefresh
 * requests the order endpoint without setting params, runs FieldClearer when the request ends, and
 * subscribes a new handler whose accept replaces the adapter data and finishes the refresh.
 * onLoadMore requests the next page of 20 and appends it. Both requests deliver on the main
 * thread, are disposed at ON_DESTROY, and send errors to an ActionDispatcher built on the shared
 * ErrorHandler. onItemSelected copies an order's trade number and shows a message.
 */
package app.ui.bind;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.account.ApiClient;
import app.adapter.BaseAdapter;
import app.click.ItemClickListener;
import app.click.ItemChildClickListener;
import util.ExceptionFactory;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.util.UrlUtils;
import app.network.ApiRequest;
import app.order.ui.FieldClearer;
import app.refresh.RefreshListener;
import app.refresh.LoadMoreListener;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;


import io.reactivex.functions.Consumer;



import io.reactivex.android.schedulers.AndroidSchedulers;

import app.startup.ErrorHandler;

import com.calvenia.datacenter.http.modules.base.user.account.beans.WithdrawOrdersBean;
import com.calvenia.vpn.ui.WithdrawOrderActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

public final class WithdrawOrderHandler implements RefreshListener, LoadMoreListener, ItemClickListener, ItemChildClickListener, Consumer {
    public final WithdrawOrderActivity activity;

    public WithdrawOrderHandler(WithdrawOrderActivity withdrawOrderActivity) {
        this.activity = withdrawOrderActivity;
    }

    @Override
    public void onRefresh() {
        WithdrawOrderActivity withdrawOrderActivity = this.activity;
        withdrawOrderActivity.getClass();
        ApiClient.getInstance().getClass();
        // observeOn moves delivery to the Android main thread, where accept updates the adapter
        // and the refresh layout.
        Single observable = new ApiRequest("/api/user/account/withdrawOrders").createService(WithdrawOrdersBean.class).observeOn(AndroidSchedulers.mainThread());
        // Passed to doFinally, so it runs after success, after error, or on dispose.
        FieldClearer fieldClearer = new FieldClearer(withdrawOrderActivity, 20);
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_DESTROY;
        // Results are dropped once the activity is destroyed
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(withdrawOrderActivity.getLifecycle(), untilEvent));

        // A new handler on the same activity is the success consumer, so its accept updates this
        // activity's adapter and refresh layout.
        WithdrawOrderHandler withdrawOrderHandler = new WithdrawOrderHandler(withdrawOrderActivity);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        Objects.requireNonNull(errorHandler);
        ActionDispatcher actionDispatcher = new ActionDispatcher(errorHandler, 9);
        // ConsumerSingleObserver calls either the success consumer or the error consumer for one
        // result.
        ConsumerSingleObserver resultObserver = new ConsumerSingleObserver(withdrawOrderHandler, actionDispatcher);
        // A NullPointerException from subscribe is rethrown unchanged; any other throwable goes to
        // UrlUtils.handleError and is rethrown as a NullPointerException with it as the cause. The
        // outer catch wraps anything else that escapes the inner one, such as a throwable from
        // handleError, through ExceptionFactory.
        try {
            try {
                ((SingleSubscribeProxy) observable.doFinally(fieldClearer).as(converter)).subscribe(resultObserver);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable th) {
                UrlUtils.handleError(th);
                NullPointerException nullPointerException = new NullPointerException("subscribeActual failed");
                nullPointerException.initCause(th);
                throw nullPointerException;
            }
        } catch (NullPointerException e2) {
            throw e2;
        } catch (Throwable th2) {
            throw ExceptionFactory.wrapAsNullPointer(th2, "subscribeActual failed", th2);
        }
    }

    @Override
    public void accept(Object obj) {
        WithdrawOrdersBean withdrawOrdersBean = (WithdrawOrdersBean) obj;
        WithdrawOrderActivity withdrawOrderActivity = this.activity;
        // The received orders replace the adapter contents, so pages appended by load-more are
        // dropped on refresh.
        withdrawOrderActivity.adapter.replaceData(withdrawOrdersBean.getOrders());
        withdrawOrderActivity.refreshLayout.finishRefresh(true);
    }

    @Override
    public void onItemClick(BaseAdapter baseAdapter, View view, int i) {
        ExceptionFactory.dispatchItemClick(this, baseAdapter, view, i);
    }

    /** The row's copy and refund buttons: the order's trade number is copied, as for a row click. */
    @Override
    public void onItemChildClick(BaseAdapter baseAdapter, View view, int i) {
        ExceptionFactory.dispatchItemChildClick(this, baseAdapter, view, i);
    }

    @Override
    public void onChildItemSelected(int i) {
        // Child clicks end in the same action as row clicks.
        onItemSelected(i);
    }

    @Override
    public void onItemSelected(int i) {
        // Position i indexes the activity adapter's data and must be valid there; only the trade
        // number is copied.
        UrlUtils.copyToClipboard(((WithdrawOrdersBean.OrderBean) this.activity.adapter.data.get(i)).getTrade_no());
        ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
        ErrorHandler.showErrorRes(2131820617);
    }

    /**
     * Loads the page after the orders shown (20 a page) and appends it; a short page ends the list.
     */
    @Override
    public void onLoadMore() {
        WithdrawOrderActivity withdrawOrderActivity = this.activity;
        HashMap<String, Object> params = new HashMap<>();
        // The page number comes from how many orders are already loaded: 0 loaded gives page 1, 40
        // loaded gives 40 / 20 + 1 = 3.
        params.put("page", withdrawOrderActivity.adapter.data.size() / 20 + 1);
        params.put("num", 20);
        ApiRequest request = new ApiRequest("/api/user/account/withdrawOrders");
        request.params = params;
        Single single = request.createService(WithdrawOrdersBean.class).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(withdrawOrderActivity.getLifecycle(), Lifecycle.Event.ON_DESTROY));
        ActionDispatcher onError = new ActionDispatcher(ServiceLocator.getInstance(ErrorHandler.class), 9);
        ((SingleSubscribeProxy) single.as(converter)).subscribe(bean -> {
            List orders = ((WithdrawOrdersBean) bean).getOrders();
            withdrawOrderActivity.adapter.addData(orders);
            // For example, 7 orders returned stops further loading, while 20 returned keeps
            // load-more available.
            if (orders.size() < 20) {
                withdrawOrderActivity.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                withdrawOrderActivity.refreshLayout.finishLoadMore(true);
            }
        }, error -> {
            // The load-more indicator is marked failed before the error is handed to the
            // dispatcher.
            withdrawOrderActivity.refreshLayout.finishLoadMore(false);
            onError.accept(error);
        });
    }
}
