/*
 * Builds the invite screen's data when its views are set up. First it works out a shop kind,
 * "traffic" or "time", from the server config and the billing type, with the signed-in user's
 * billing type taking priority. If a shop kind is found, it requests the matching activity data;
 * otherwise it uses an immediate empty response. That result is zipped with the invite-info
 * request. The combined value goes to ActionDispatcher code 26 on the main thread, and failures go
 * to the shared ErrorHandler through code 9.
 */
package com.calvenia.vpn.ui.invite;

import app.datacenter.store.ServerConfigStore;

import app.network.ApiRequest;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;


import app.datacenter.store.AppConfig;

import app.account.ApiClient;
import app.account.ActionHandler;
import app.account.VpnRepository;

import app.activity.InitGuardActivity;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.d_2;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.InviteActivityBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.vpn.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;







import util.ExceptionFactory;

import java.util.HashMap;

import app.dispatch.ActionDispatcher;

import app.di.ServiceLocator;

import mappers.ResponseFunction;




import io.reactivex.android.schedulers.AndroidSchedulers;



import app.startup.ErrorHandler;

import app.util4.ApiResponse;

public class InviteActivity extends InitGuardActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The server config may be null. In that case shop stays null and only the invite info is
        // fetched for real.
        var configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;

        String shop = null;
        if (configBean != null) {
            ApiClient.getInstance();
            InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
            // The user's own billing type wins when user info exists. For example, type 2 with the
            // traffic shop on gives "traffic", while type 2 with it off leaves shop null and no
            // activity request is made.
            int billingType = userInfo != null ? userInfo.getBilling_type() : configBean.getBilling_type();
            switch (billingType) {
                case 1:
                case 2:
                    if (configBean.getShop().isTraffic()) {
                        shop = "traffic";
                    }
                    break;

                // default sits directly above case 0 and has no break, so an unknown type runs
                // through the case 0 time-shop check.
                default:
                    d_2.M("Wrong billing type: " + billingType);
                    // an unknown billing type falls back to the time shop
                case 0:
                    if (configBean.getShop().isTime()) {
                        shop = "time";
                    }
                    break;
            }
        }

        final Single observable;
        if (shop == null) {
            // With no shop, the second source succeeds at once with ApiResponse.EMPTY. This lets
            // the zip below still emit instead of depending on a request that never ran.
            observable = Single.just(ApiResponse.EMPTY);
        } else {
            VpnRepository.getInstance();
            final HashMap<String, String> params = new HashMap<>();
            // The chosen shop kind is the only parameter sent with the activity request.
            params.put("shop", shop);
            String url = "/api/hall/activity/7";
            ApiRequest request = new ApiRequest(url);
            request.params = params;
            Single source = request.createService(InviteActivityBean.class).observeOn(AndroidSchedulers.mainThread());
            // The inner stage uses ActionHandler(6) and the outer ResponseFunction(14); the nesting
            // fixes that order.
            observable = (source.flatMap(new ActionHandler(6))).map(new ResponseFunction(14));
        }

        ApiClient.getInstance();
        String url1 = "/api/user/invite/info";
        // Single.zip waits for both the invite info and the activity result and hands them to
        // ResponseFunction(15). If either source fails, the zip fails and onError runs instead.
        Single result = Single.zip(new ApiRequest(url1).createService(com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean.class),
                observable, new ResponseFunction(15)).observeOn(AndroidSchedulers.mainThread());

        // Tying the subscription to ON_DESTROY stops results from reaching a destroyed activity.
        // The observeOn above keeps both callbacks on the main thread.
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
        ActionDispatcher onSuccess = new ActionDispatcher(InviteActivity.this, 26);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(onSuccess, onError);
        // subscribe until the activity is destroyed; unexpected failures are rethrown as NullPointerException
        try {
            ((SingleSubscribeProxy) result.as(converter)).subscribe(consumerObserver);
        } catch (NullPointerException e) {
            // A NullPointerException is rethrown unchanged so it is not wrapped a second time.
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.toNullPointer(e, "subscribeActual failed", e);
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.app_toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.invite_activity;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.app_page_title;
    }

}
