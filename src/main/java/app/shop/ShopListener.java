/*
 * Serves the shop tab both as the consumer of a loaded plan list and as the click listener of its
 * items. accept replaces the fragment adapter's list with the items of an ItemHolder.
 * onItemChildClick takes the clicked PlanGoodsKey and makes sure the shared PaymentManager exists.
 * It then requests the account balance and, on the main thread, hands the result and the plan's
 * goods to a BalanceConsumer, while failures go to the ErrorHandler through an ActionDispatcher.
 * The request is disposed when the fragment reaches ON_DESTROY, so no checkout opens for a
 * destroyed fragment.
 */
package app.shop;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.user.account.beans.BalanceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.account.ActionHandler;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.model.ItemHolder;
import app.model.PlanGoodsKey;
import app.network.ApiRequest;
import app.popup.BalanceConsumer;
import app.popup.PaymentManager;
import app.startup.ErrorHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import widget.ResultAction;

/**
 * The shop tab's plan list: fills it with the loaded plans, and on a plan's buy button reads the
 * balance and opens the checkout for that plan.
 */
public final class ShopListener implements Consumer<Object>, OnItemChildClickListener {
    public final ShopFragment fragment;

    public ShopListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        // The cast is unchecked: a value that is not an ItemHolder throws ClassCastException.
        // setList replaces the whole list rather than appending to it.
        fragment.adapter.setList(((ItemHolder) value).items);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // position indexes the adapter's data as it stood when the click arrived; the item there
        // must be a PlanGoodsKey.
        PlanGoodsKey item = (PlanGoodsKey) adapter.getData().get(position);
        // requireActivity throws IllegalStateException when the fragment is no longer attached, so
        // this runs before any request is built.
        FragmentActivity activity = fragment.requireActivity();
        // Lazily creates the shared PaymentManager so the BalanceConsumer below is given an
        // instance rather than null.
        if (PaymentManager.instance == null) {
            PaymentManager.instance = new PaymentManager();
        }
        ((SingleSubscribeProxy<Object>) new ApiRequest("/api/user/account/balance").createService(BalanceBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ActionHandler(26))
                .doFinally(new ResultAction(0))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment.getLifecycle(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(new BalanceConsumer(PaymentManager.instance, activity, item.goods, true),
                        new ActionDispatcher(ServiceLocator.getInstance(ErrorHandler.class), 9));
    }
}
