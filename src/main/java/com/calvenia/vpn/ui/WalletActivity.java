/*
 * Wallet screen that shows balance figures and links to the balance detail and withdrawal screens.
 * Each onResume fetches the account balance and delivers the BalanceBean on the main thread to
 * ActionDispatcher action 15, bound to this activity. Errors go to the shared ErrorHandler. Raw
 * clicks on the balance text and the withdraw button are passed to ExceptionFactory.throttleClick,
 * and onThrottleClick opens the screen that matches the view id.
 */
package com.calvenia.vpn.ui;

import app.activity.InitGuardActivity;

import util.ExceptionFactory;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import listener.ThrottleClickListener;
import app.network.ApiRequest;
import app.account.ApiClient;
import app.startup.ErrorHandler;
import app.support.ExternalLinkOpener;
import app.core.AppContext;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.user.account.beans.BalanceBean;
import com.calvenia.vpn.R;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 钱包
 */
public class WalletActivity extends InitGuardActivity implements ThrottleClickListener {


    public TextView balanceText;
    public TextView pendingText;
    public TextView totalText;
    public Button withdrawButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.tvTitle;
    }

    @Override
    public final void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        balanceText = findViewById(R.id.tv_balance);
        pendingText = findViewById(R.id.tv_pending);
        totalText = findViewById(R.id.tv_total);
        withdrawButton = findViewById(R.id.btn_withdraw);

        // Only these two views get the click listener; onThrottleClick handles exactly their two
        // ids.
        balanceText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is not handled here. It is passed to throttleClick together with this activity
        // as the ThrottleClickListener.
        ExceptionFactory.throttleClick(this, v);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The returned instance is discarded; the call only makes sure the client singleton
        // exists.
        ApiClient.getInstance();
        /* 1. 构建网络请求 */
        Single single = new ApiRequest("/api/user/account/balance").createService(BalanceBean.class).observeOn(AndroidSchedulers.mainThread());
        // Disposing at ON_PAUSE cancels an unfinished request when the screen leaves the
        // foreground; the next onResume starts a new one.
        Lifecycle.Event event = Lifecycle.Event.ON_PAUSE;
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), event));
        // A successful BalanceBean is dispatched as action 15 with this activity as the target.
        ActionDispatcher onSuccess = new ActionDispatcher(this, 15);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        // A failure goes to the shared ErrorHandler as action 9, not to this activity.
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);

        // 2. 发起订阅
        try {
            ((SingleSubscribeProxy) single.as(converter)).subscribe(observer);
            return;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.newNullPointer(e, "subscribeActual failed", e);
        }
    }

    @Override
    public void onThrottleClick(View v) {
        int id = v.getId();
        // Both destinations are started through ExternalLinkOpener from the current top activity,
        // with an intent built on the application context. Any other id is ignored.
        if (id == R.id.tv_balance) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), BalanceDetailActivity.class);
            opener.startActivity(AppContext.getTopActivity(), intent, null);
        } else if (id == R.id.btn_withdraw) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), WithdrawActivity.class);
            opener.startActivity(AppContext.getTopActivity(), intent, null);
        }
    }
}
