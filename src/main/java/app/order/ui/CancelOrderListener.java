/*
 * Handles the confirm and cancel buttons of an order-cancel dialog for one row of an
 * OrdersFragment. On confirm it reads the order at the stored position from the fragment's adapter
 * and posts its order_id to the shop cancel-order endpoint. The result is observed on the main
 * thread and the subscription is tied to the fragment's lifecycle. Success goes to a
 * DispatchingCallback built with this listener, and errors go to the ErrorHandler taken from the
 * ServiceLocator. Cancel only dismisses the dialog.
 */
package app.order.ui;

import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.CancelOrderBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.login.DispatchingCallback;




import app.di.ServiceLocator;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

import app.dispatch.ActionDispatcher;

import util.ExceptionFactory;

import widget.ResultAction;

import app.startup.ErrorHandler;

import app.network.ApiRequest;




import app.account.ActionHandler;
import app.account.ShopPlansRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;







import java.util.HashMap;

// Callback for canceling order
public final class CancelOrderListener implements DialogActionListener {
    public final OrdersFragment fragment;
    public final int position;

    public CancelOrderListener(OrdersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        // The dialog is dismissed before the request is built, so it closes whether or not the
        // request later succeeds.
        dialog.dismiss();

        // Cancel the order
        ShopPlansRepository.getInstance();
        OrdersFragment fragment = this.fragment;

        // The position is resolved only when confirm is clicked, so it names whatever item the
        // adapter holds at that index at that moment, cast to OrderBean.
        OrdersBean.OrderBean order = (OrdersBean.OrderBean) fragment.adapter.data.get(position);
        long orderId = order.getOrder_id();

        // The request body is a single entry, e.g. order_id to 12345 for that order.
        HashMap map = new HashMap<>();
        map.put("order_id", orderId);
        ApiRequest request = new ApiRequest("/api/trans/shop/cancelOrder");
        request.params = map;
        Single response = request.createService(CancelOrderBean.class).observeOn(AndroidSchedulers.mainThread());
        ActionHandler mapper = new ActionHandler(26);
        Single mapped = response.doOnSubscribe(mapper);
        ResultAction fallback = new ResultAction(0);
        Single single = mapped.doFinally(fallback).observeOn(AndroidSchedulers.mainThread());

        // The subscription is disposed automatically when the fragment reaches ON_DESTROY, so no
        // callback reaches a destroyed fragment.
        AutoDisposeConverter scopeHolder = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment.getLifecycle(), Lifecycle.Event.ON_DESTROY));
        DispatchingCallback onSuccess = new DispatchingCallback(this, 5);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) single.as(scopeHolder)).subscribe(observer);
        } catch (NullPointerException e) {
            // A NullPointerException from subscribing is rethrown unchanged.
            throw e;
        } catch (Throwable e) {
            // Any other throwable raised while subscribing is wrapped by ExceptionFactory under
            // the message "subscribeActual failed", with the original as the cause.
            throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
        }
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }
}
