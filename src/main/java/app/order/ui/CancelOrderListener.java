package app.order.ui;

import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.CancelOrderBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import autodispose.AutoDisposeHelper;

import app.login.DispatchingCallback;

import app.rx.internal.DeferredCompletable;

import consumers.ConsumerObserver;

import app.di.ServiceLocator;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

import app.dispatch.ActionDispatcher;

import util.ExceptionFactory;

import functions.FallbackSupplier;

import app.startup.ErrorHandler;

import app.network.ApiRequest;

import observers.ObserverPair;

import reactive.Single;

import repository.ResponseMapper;
import app.account.ShopPlansRepository;

import schedulers.SchedulerProvider;

import scope.ScopeHolder;

import singles.MappedSingle;
import singles.ObserveOnSingle;
import singles.OnErrorSingle;

import java.util.HashMap;

// Callback for canceling order
public final class CancelOrderListener implements DialogActionListener {
    /**
     * The fragment supplies the adapter data and the lifecycle that ends the request.
     */
    public final OrdersFragment fragment;
    public final int position;

    public CancelOrderListener(OrdersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Dismisses the dialog, then posts a cancel request for the order at the stored position.
     */
    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        dialog.dismiss();

        // Cancel the order
        ShopPlansRepository.getInstance();
        OrdersFragment fragment = this.fragment;

        // The position is read when the button is clicked, so the list must not have shifted since
        // the dialog opened or a different order is cancelled.
        OrdersBean.OrderBean order = (OrdersBean.OrderBean) fragment.adapter.data.get(position);
        long orderId = order.getOrder_id();

        HashMap map = new HashMap<>();
        map.put("order_id", orderId);
        ApiRequest request = new ApiRequest("/api/trans/shop/cancelOrder");
        request.params = map;
        ObserveOnSingle response = request.post(CancelOrderBean.class).observeOn(SchedulerProvider.get());
        ResponseMapper mapper = new ResponseMapper(26);
        MappedSingle mapped = new MappedSingle(response, mapper, 1);
        FallbackSupplier fallback = new FallbackSupplier(0);
        Single single = new OnErrorSingle(0, mapped, fallback).observeOn(SchedulerProvider.get());

        // The subscription is disposed at ON_DESTROY so the result is not delivered to a destroyed
        // fragment.
        ScopeHolder scopeHolder = AutoDisposeHelper.autoDisposable(
                AndroidLifecycleScopeProvider.from(fragment.getLifecycle(), Lifecycle.Event.ON_DESTROY));
        DispatchingCallback onSuccess = new DispatchingCallback(this, 5);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        DeferredCompletable scope = (DeferredCompletable) scopeHolder.scope;
        ConsumerObserver observer = new ConsumerObserver(onSuccess, onError);
        try {
            // A NullPointerException is rethrown as is; any other failure during subscription is
            // wrapped before being thrown.
            single.subscribeActual(new ObserverPair(scope, observer));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
        }
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }
}
