/*
 * Submits a payment for an invoice. startPayment builds the payOrder request from the chosen pay
 * method and order id and maps the reply through an OrderEventDispatcher on ShopPlansRepository.
 * The result goes to a MultiTaskHandler of kind 6 bound to this manager, the activity and the pay
 * method, and failures go to the shared ErrorHandler. The subscription is tied to the activity's
 * lifecycle through AutoDispose and is disposed at ON_DESTROY.
 */
package app.popup;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.account.ActionHandler;
import app.account.OrderEventDispatcher;
import app.account.ShopPlansRepository;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import util.ExceptionFactory;

import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.network.ApiRequest;


import io.reactivex.android.schedulers.AndroidSchedulers;


import widget.ResultAction;

import app.startup.ErrorHandler;
import app.web.handlers.MultiTaskHandler;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayOrderBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayTypesV2Bean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;

public final class PaymentManager {
    public static PaymentManager instance;

    public final void startPayment(Activity activity, PayTypesV2Bean.PayMethodBean payMethod, long orderId) {
        ShopPlansRepository repository = ShopPlansRepository.getInstance();
        // A null pay method sends neither pay_channel nor pay_type, and a null field within a
        // method is left out rather than sent as null.
        String payChannel = payMethod == null ? null : payMethod.getPay_channel();
        String payType = payMethod == null ? null : payMethod.getPay_type();
        HashMap<String, Object> params = new HashMap<>();
        if (payChannel != null) {
            params.put("pay_channel", payChannel);
        }
        if (payType != null) {
            params.put("pay_type", payType);
        }
        // Only invoice_id is always present, boxed as a Long.
        params.put("invoice_id", orderId);
        ApiRequest request = new ApiRequest("/api/trans/shop/payOrder");
        request.params = params;
        request.channelId = 60000;
        Single response = request.createService(PayOrderBean.class).observeOn(AndroidSchedulers.mainThread());
        OrderEventDispatcher onOrder = new OrderEventDispatcher(repository, 2);
        // Each stage hops back to the main thread, so the operators and callbacks that follow run
        // on the UI thread.
        Single checkedResponse = response.map(onOrder).observeOn(AndroidSchedulers.mainThread());
        ActionHandler onFailure = new ActionHandler(26);
        // Attached with doOnSubscribe, so this ActionHandler runs when the request is subscribed,
        // not when it fails.
        Single withErrorHook = checkedResponse.doOnSubscribe(onFailure);
        // ResultAction runs once the stream ends, whether by success, error or disposal.
        ResultAction finish = new ResultAction(0);
        Single single = withErrorHook.doFinally(finish).observeOn(AndroidSchedulers.mainThread());
        // The activity must be a LifecycleOwner or this cast throws ClassCastException; disposing
        // at ON_DESTROY keeps callbacks from reaching a destroyed activity.
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY));
        MultiTaskHandler onSuccess = new MultiTaskHandler(this, activity, payMethod, 6);
        ActionDispatcher onError = new ActionDispatcher(ServiceLocator.getInstance(ErrorHandler.class), 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) single.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // Any Throwable other than NullPointerException from subscribing is wrapped by
            // ExceptionFactory.
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }
}
