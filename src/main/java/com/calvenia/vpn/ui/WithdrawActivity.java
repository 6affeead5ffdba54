/*
 * Withdrawal screen that shows the minimum amount from cached server config and reloads the wallet
 * on every resume. It validates the amount and account the user enters and, after a confirm
 * dialog, submits the withdrawal. loadWallet stores its subscription in disposable, so a new load
 * first cancels the previous one; its result and error go to WithdrawActivityConsumer actions 0
 * and 1. Both requests run ActionHandler 26 when subscribed and ResultAction 0 when they end. The
 * dialog's confirm listener is a WithdrawRequest that carries the amount and account.
 * submitWithdraw sends amount and wallet_address to the withdraw endpoint.
 */
package com.calvenia.vpn.ui;

import app.activity.InitGuardActivity;

import app.ui.bind.WithdrawActivityConsumer;
import app.ui.bind.WithdrawRequest;
import util.ExceptionFactory;
import app.di.ServiceLocator;
import dialogs.WithdrawConfirmDialog;
import app.dispatch.ActionDispatcher;
import app.lifecycle.UrlPatterns;
import io.reactivex.exceptions.Exceptions;
import widget.ResultAction;
import listener.ThrottleClickListener;
import app.network.ApiRequest;
import app.account.ApiClient;
import app.account.ActionHandler;
import app.account.CommonRepository;
import app.startup.ErrorHandler;
import app.datacenter.store.ServerConfigStore;
import app.support.ExternalLinkOpener;
import app.core.AppContext;
import app.order.ui.FieldClearer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.user.account.beans.WalletBean;
import com.calvenia.datacenter.http.modules.base.user.account.beans.WithdrawBean;
import com.calvenia.vpn.R;

import java.util.HashMap;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 提现
 */
public class WithdrawActivity extends InitGuardActivity implements ThrottleClickListener {


    public TextView balanceLabel;
    public EditText amountInput;
    public EditText accountInput;
    public TextView minAmountHint;
    public Button submitButton;
    /**
     * Holds the subscription of the current wallet load; loadWallet disposes of it and replaces
     * it.
     */
    public io.reactivex.disposables.Disposable disposable;
    public boolean initialLoad = true;
    /**
     * True while the account field holds the bound wallet address and is locked against editing.
     */
    public boolean addressLocked;

    public static final int INITIAL_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.tvTitle;
    }

    @Override
    public final void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        balanceLabel = findViewById(R.id.tv_balance_label);
        amountInput = findViewById(R.id.edit_amount);
        accountInput = findViewById(R.id.edit_account);
        minAmountHint = findViewById(R.id.tv_min_amount_hint);
        submitButton = findViewById(R.id.btn_withdraw);

        balanceLabel.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        CommonRepository.getInstance();
        // The config comes from the ServerConfigStore cache, and its value may be null if the
        // config has not been loaded.
        ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        // If the config is missing, or its minimum is 0 or less, the default hint is shown.
        // Otherwise the minimum is formatted to 2 decimals and inserted into the hint format
        // string.
        if (config != null && config.getMin_withdraw_amount() > 0.0) {
            String hint = String.format(getString(R.string.withdraw_min_amount_hint),
                    UrlPatterns.formatDouble(config.getMin_withdraw_amount(), 2));
            minAmountHint.setText(hint);
        } else {
            minAmountHint.setText(R.string.withdraw_min_amount_default);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The wallet is reloaded on every resume, including when the user returns from another
        // screen.
        loadWallet();
    }

    public final void loadWallet() {
        // Any load still in flight is disposed first, so a response from an older load is not
        // delivered after a newer one has started.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        ApiClient.getInstance();
        Single single = new ApiRequest("/api/user/account/wallet").createService(WalletBean.class).observeOn(AndroidSchedulers.mainThread());
        // ActionHandler action 26 runs when the request is subscribed. ResultAction action 0 runs
        // when it ends with success, with an error, or by disposal.
        ActionHandler mapper = new ActionHandler(26);
        Single mapped = single.doOnSubscribe(mapper);
        ResultAction fallback = new ResultAction(0);
        // A second observeOn keeps the downstream callbacks on the main thread after the doFinally
        // step.
        Single resumed = mapped.doFinally(fallback).observeOn(AndroidSchedulers.mainThread());
        FieldClearer onFinally = new FieldClearer(this, 19);
        Lifecycle lifecycle = getLifecycle();
        // No end event is given, so AutoDispose picks the event that matches the lifecycle state
        // at subscribe time; when called from onResume that event is ON_PAUSE.
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle));
        WithdrawActivityConsumer onSuccess = new WithdrawActivityConsumer(this, 0);
        // The error goes to consumer action 1 on this activity, not to the shared ErrorHandler.
        WithdrawActivityConsumer onError = new WithdrawActivityConsumer(this, 1);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            try {
                ((SingleSubscribeProxy) resumed.doFinally(onFinally).as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.newNullPointer(e, "subscribeActual failed", e);
        }
        // 保存本次订阅，下次加载前先取消
        disposable = observer;
    }

    /**
     * wallet_address is read again from accountInput at send time rather than being passed in with
     * the amount.
     */
    public final void submitWithdraw(double amount) {
        ApiClient.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("wallet_address", ExceptionFactory.getText(accountInput));
        ApiRequest request = new ApiRequest("/api/user/account/withdraw");
        request.params = params;
        Single single = request.createService(WithdrawBean.class).observeOn(AndroidSchedulers.mainThread());
        ActionHandler mapper = new ActionHandler(26);
        Single mapped = single.doOnSubscribe(mapper);
        ResultAction fallback = new ResultAction(0);
        Single resumed = mapped.doFinally(fallback).observeOn(AndroidSchedulers.mainThread());
        // Unlike loadWallet, this request is bound to ON_DESTROY, so pausing the screen while it
        // runs does not cancel the submission.
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), event));
        // Success goes to consumer action 3; failures go to the shared ErrorHandler as action 9.
        WithdrawActivityConsumer onSuccess = new WithdrawActivityConsumer(this, 3);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) resumed.as(converter)).subscribe(observer);
            return;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.newNullPointer(e, "subscribeActual failed", e);
        }
    }

    @Override
    public void onClick(View v) {
        ExceptionFactory.throttleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        int id = v.getId();
        // Tapping the balance label opens the withdrawal order list instead of submitting
        // anything.
        if (id == R.id.tv_balance_label) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), WithdrawOrderActivity.class);
            opener.startActivity(AppContext.getTopActivity(), intent, null);
        } else if (id == R.id.btn_withdraw) {
            String amountStr = ExceptionFactory.getText(amountInput);
            // The checks run in a fixed order, and the first one that fails shows one toast and
            // stops. The ServiceLocator lookup result is unused because the toast methods are
            // static.
            if (TextUtils.isEmpty(amountStr)) {
                ServiceLocator.get(ErrorHandler.class);
                ErrorHandler.showToastRes(R.string.withdraw_amount_empty);
                return;
            }
            double amount;
            try {
                // Double.parseDouble trims surrounding whitespace and accepts forms such as 12.5
                // or 1e3. Any text that fails to parse shows the invalid-amount toast.
                amount = Double.parseDouble(amountStr);
            } catch (NumberFormatException e) {
                ServiceLocator.get(ErrorHandler.class);
                ErrorHandler.showToastRes(R.string.withdraw_amount_invalid);
                return;
            }

            // 检查最小提现金额
            ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
            // With no config the minimum check is skipped. With a minimum of 10, an input of 9.99
            // shows the minimum toast, while exactly 10 passes.
            if (config != null && amount < config.getMin_withdraw_amount()) {
                ServiceLocator.get(ErrorHandler.class);
                String msg = String.format(getString(R.string.withdraw_min_amount),
                        UrlPatterns.formatDouble(config.getMin_withdraw_amount(), 2));
                ErrorHandler.showToast(msg);
                return;
            }

            // The account is checked only after the amount has passed, so its toast appears only
            // once the amount is acceptable.
            String account = ExceptionFactory.getText(accountInput);
            if (TextUtils.isEmpty(account)) {
                ServiceLocator.get(ErrorHandler.class);
                ErrorHandler.showToastRes(R.string.withdraw_account_required);
                return;
            }

            // Nothing is sent when the dialog opens; only confirming runs the WithdrawRequest
            // built from this same amount and account.
            WithdrawConfirmDialog dialog = new WithdrawConfirmDialog(this, amount, account);
            dialog.onConfirmListener = new WithdrawRequest(this, amount, account);
            dialog.show();
        }
    }

}
