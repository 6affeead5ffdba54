package com.calvenia.vpn.ui;

import app.activity.InitGuardActivity;

import util.ExceptionFactory;
import app.di.ServiceLocator;
import dispatch.ActivityOnNextConsumer;
import listener.ThrottleClickListener;
import app.network.ApiRequest;
import repository.AccountRepository;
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

        // Both clickable views go through the throttled handler, so rapid double taps do not open
        // two screens.
        balanceText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ExceptionFactory.throttleClick(this, v);
    }

    @Override
    public final void onResume() {
        // The balance is refetched on every resume, so it reflects any withdrawal made on a screen
        // opened from here.
        super.onResume();
        AccountRepository.getInstance();
        /* 1. 构建网络请求 */
        s5.l_2 single = new ApiRequest("/api/user/account/balance").get(BalanceBean.class).c(u5.b_2.a());
        // The request is bound to ON_PAUSE, matching the onResume start, so every resume has at
        // most one live request.
        Lifecycle.Event event = Lifecycle.Event.ON_PAUSE;
        C0.b_2 converter = w3.a_2.a(com.uber.autodispose.android.lifecycle.b_2.a(getLifecycle(), event));
        ActivityOnNextConsumer onSuccess = new ActivityOnNextConsumer(this, 15);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        ActivityOnNextConsumer onError = new ActivityOnNextConsumer(errorHandler, 9);
        C5.a_2 scope = (C5.a_2) converter.b;
        B5.b_2 observer = new B5.b_2(onSuccess, onError);

        // 2. 发起订阅
        try {
            single.e(new o5.c_2(scope, observer));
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
        // Tapping the balance opens its detail screen, and the withdraw button opens the
        // withdrawal form.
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
