/*
 * Acts as the exchange-log screen's refresh listener, row-click listener and success consumer,
 * with each instance bound to one fragment. onRefresh cancels any earlier request, fetches the
 * logs on the io scheduler and subscribes a fresh presenter as the success consumer. Errors go to
 * an ActionDispatcher. When the request ends, FieldClearer case 0 clears the fragment's disposable
 * and finishes the refresh. AutoDispose ties the subscription to the fragment's ON_DESTROY.
 */
package app.order.ui;

import android.view.View;

import app.account.ShopPlansRepository;
import app.adapter.BaseAdapter;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.billing.dialog.ExchangeLogDialog;
import app.click.ItemChildClickListener;
import app.util.UrlUtils;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;

import app.network.ApiRequest;
import app.refresh.RefreshListener;



import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;


import io.reactivex.schedulers.Schedulers;

import app.startup.ErrorHandler;
import util.ExceptionFactory;

import androidx.lifecycle.Lifecycle;
import com.calvenia.datacenter.http.modules.base.trans.shop.card.beans.ExchangeLogsBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

public final class ExchangeLogsPresenter implements RefreshListener, ItemChildClickListener, Consumer {
    public final ExchangeLogsFragment fragment;

    public ExchangeLogsPresenter(ExchangeLogsFragment exchangeLogsFragment) {
        this.fragment = exchangeLogsFragment;
    }

    @Override // app.refresh.RefreshListener
    public void onRefresh() {
        ExchangeLogsFragment exchangeLogsFragment = this.fragment;
        // Disposing the earlier request first stops two loads from racing to set the list.
        Disposable subscription = exchangeLogsFragment.disposable;
        if (subscription != null) {
            subscription.dispose();
            exchangeLogsFragment.disposable = null;
        }
        ShopPlansRepository.getInstance().getClass();
        Single observable = new ApiRequest("/api/trans/shop/card/exchangeLogs").createService(ExchangeLogsBean.class).subscribeOn(Schedulers.io());
        // Case 0 clears the fragment's disposable and stops the refresh animation after success,
        // error or disposal.
        FieldClearer fieldClearer = new FieldClearer(exchangeLogsFragment, 0);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        AutoDisposeConverter autoDisposable = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(exchangeLogsFragment.getLifecycle(), event));
        ExchangeLogsPresenter exchangeLogsPresenter = new ExchangeLogsPresenter(exchangeLogsFragment);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        // Fails at once if no ErrorHandler is registered, instead of failing later when an error
        // arrives.
        Objects.requireNonNull(errorHandler);
        ActionDispatcher actionDispatcher = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver disposable = new ConsumerSingleObserver(exchangeLogsPresenter, actionDispatcher);
        // NullPointerExceptions pass through unchanged. Any other throwable from subscribing goes
        // to throwIfFatal and is then rethrown as a NullPointerException with the throwable as its
        // cause.
        try {
            try {
                ((SingleSubscribeProxy) observable.doFinally(fieldClearer).as(autoDisposable)).subscribe(disposable);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable th) {
                UrlUtils.throwIfFatal(th);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(th);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            throw ExceptionFactory.nullPointer(th, "subscribeActual failed", th);
        }
        // Kept so that the next onRefresh can dispose this request.
        exchangeLogsFragment.disposable = disposable;
    }

    @Override // app.rx.functions.Consumer2
    public void accept(Object obj) {
        ExchangeLogsBean exchangeLogsBean = (ExchangeLogsBean) obj;
        ExchangeLogsFragment exchangeLogsFragment = this.fragment;
        exchangeLogsFragment.adapter.setItems(exchangeLogsBean.getLogs());
        // Only the first result updates the empty view; later refreshes just replace the items.
        if (!exchangeLogsFragment.loaded) {
            exchangeLogsFragment.loaded = true;
            exchangeLogsFragment.adapter.updateEmptyView();
        }
    }

    @Override // app.click.ItemChildClickListener
    public void onChildItemSelected(int i) {
        ExchangeLogsFragment exchangeLogsFragment = this.fragment;
        exchangeLogsFragment.getClass();
        // The position i is used directly as an index into adapter.data.
        new ExchangeLogDialog(exchangeLogsFragment.requireActivity(), (ExchangeLogsBean.LogBean) exchangeLogsFragment.adapter.data.get(i)).show();
    }

    @Override // app.click.ItemChildClickListener
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // Hands the click to the shared helper together with this listener.
        ExceptionFactory.dispatchItemChildClick(this, adapter, view, position);
    }
}
