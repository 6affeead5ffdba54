/*
 * A single dialog class serves three flows chosen by mode: entering an invite code (0), redeeming
 * a card number (1), and confirming account closure (any other value, with the countdown gated on
 * exactly 2). getLayoutId and onInitView pick the layout and wire the views for the mode, and
 * every click goes through onClick into onThrottleClick, which switches on mode again. Modes 0 and
 * 1 read the EditText and build an RxJava Single chain around an ApiRequest, with AutoDispose
 * tying the subscription to a view or a lifecycle. Mode 2 drives a CountdownButton whose countdown
 * onStart restarts and onStop halts.
 */
package app.billing.dialog;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.ApiClient;
import app.account.CloseAccountTask;
import app.account.OrderEventDispatcher;
import app.account.ShopPlansRepository;
import app.account.UserInfoUpdater;
import app.dialog.BaseDialog;
import i2.CountdownController;
import app.dispatch.ActionDispatcher;
import app.di.ServiceLocator;
import com.uber.autodispose.android.ViewScopeProvider;
import app.handlers.AppHandler;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import androidx.lifecycle.Lifecycle;
import app.network.ApiRequest;







import io.reactivex.android.schedulers.AndroidSchedulers;

import app.serverlist.MoreController;
import app.startup.ErrorHandler;
import app.ui.bind.TextChangeWatcher;
import util.ExceptionFactory;
import widget.ResultAction;
import app.ui.view.FocusKeyboardListener;
import listener.ThrottleClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenia.datacenter.http.modules.base.trans.shop.card.beans.ExchangeBean;
import com.calvenia.datacenter.http.modules.base.user.invite.beans.BindBean;
import com.calvenia.uikit.view.countdowntext.CountdownButton;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.MoreActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 * 输入码对话框
 * 用于输入邀请码、输入卡密兑换或确认注销账户
 * 
 */
public final class CodeEntryDialog extends BaseDialog implements ThrottleClickListener {

    /** 关闭按钮或倒计时确认按钮 */
    public View actionView;
    
    /** 输入框 */
    public Object inputField; // EditText or MoreController (for close account)
    
    /** 确认提交按钮或取消按钮 */
    public Button submitButton;

    // mode=0:邀请码, mode=1:卡密兑换, mode=2:注销账户
    /** 对话框模式: 0=输入邀请码, 1=输入卡密, 2=注销账户确认 */
    public final int mode;

    public CodeEntryDialog(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    /**
     * 获取布局ID
     * 根据mode返回不同的布局
     * 
     * @return 布局资源ID
     */
    @Override
    public final int getLayoutId() {
        // Modes 0 and 1 get their own layouts; every other value, not just 2, falls back to the
        // close-account layout.
        switch (mode) {
            case 0: return R.layout.dialog_enter_code;
            case 1: return R.layout.dialog_activiation_code;
            default: return R.layout.dialog_close_account;
        }
    }

    /**
     * 初始化视图
     * 根据mode初始化不同的视图组件
     * 
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public final void onInitView(Bundle savedInstanceState) {
        // Modes 0 and 1 use the same view ids (iv_close, edit_code, btn_submit) in their two
        // layouts, so one branch wires both; the default branch expects action_cancel_btn and
        // action_confirm_btn instead.
        switch (mode) {
            case 0:
            case 1:
                super.onInitView(savedInstanceState);
                this.actionView = this.findViewById(R.id.iv_close);
                // inputField is typed Object, so the EditText is stored here and cast back
                // wherever its text is read; the default branch never assigns it.
                this.inputField = this.findViewById(R.id.edit_code);
                this.submitButton = this.findViewById(R.id.btn_submit);

                EditText inputEdit = (EditText)this.inputField;
                inputEdit.setOnFocusChangeListener(new FocusKeyboardListener(inputEdit));
                inputEdit.requestFocus();
                // The watcher gets 3 for the invite flow and 4 for the card flow; the enabled
                // state of the button at open comes from the check below.
                inputEdit.addTextChangedListener(new TextChangeWatcher(this, mode == 0 ? 3 : 4));

                this.actionView.setOnClickListener(this);
                this.submitButton.setOnClickListener(this);
                this.submitButton.setEnabled(!ExceptionFactory.isEmpty(inputEdit));
                break;
            default:
                super.onInitView(savedInstanceState);
                // In this mode submitButton holds the cancel button and actionView the confirm
                // button.
                this.submitButton = this.findViewById(R.id.action_cancel_btn);
                // actionView must be a CountdownButton in this layout: it is cast below to set a
                // total time of 8, which onStart copies into currentSecond.
                this.actionView = this.findViewById(R.id.action_confirm_btn);

                this.submitButton.setOnClickListener(this);
                ((CountdownButton)this.actionView).setOnClickListener(this);
                ((CountdownButton)this.actionView).setTotalTime(8);
                break;
        }
    }

    /** 点击事件处理 */
    @Override
    public final void onClick(View view) {
        // Each click is handed to ExceptionFactory.dispatchThrottleClick with this dialog as the
        // listener; the per-button logic lives in onThrottleClick.
        ExceptionFactory.dispatchThrottleClick(this, view);
    }

    /** 节流点击事件处理 */
    @Override
    public final void onThrottleClick(View view) {
        switch (mode) {
            case 0: // Invite code entry
                if (view.getId() == R.id.iv_close) {
                    dismiss();
                } else if (view.getId() == R.id.btn_submit) {
                    EditText inputEdit = (EditText)this.inputField;
                    String invitationCode = ExceptionFactory.getText(inputEdit);
                    
                    ApiClient apiClient = ApiClient.getInstance();
                    // getClass() on the singleton throws NullPointerException here if getInstance
                    // returned null, before any request is built.
                    apiClient.getClass();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("invite_code", invitationCode);
                    ApiRequest bindRequest = new ApiRequest("/api/user/invite/bind");
                    bindRequest.params = params;
                    Single bindObservable = bindRequest.createServiceAsync(BindBean.class)
                        .observeOn(AndroidSchedulers.mainThread());
                    
                    UserInfoUpdater userInfoUpdater = new UserInfoUpdater(apiClient, 3);
                    // flatMap replaces the BindBean result with the Single produced through
                    // UserInfoUpdater, so the observer receives only that second result, and a
                    // failure in either step reaches the error consumer.
                    Single updateObservable = bindObservable.flatMap(userInfoUpdater)
                        .observeOn(AndroidSchedulers.mainThread());
                    ActionHandler errorUiHandler = new ActionHandler(26);
                    // doOnSubscribe runs the ActionHandler when the chain is subscribed, and
                    // doFinally below runs the ResultAction once after success, error or disposal,
                    // so the two bracket the whole request.
                    Single errorHandledObservable = updateObservable.doOnSubscribe(errorUiHandler);
                    ResultAction errorPredicate = new ResultAction(0);
                    Single safeObservable = errorHandledObservable.doFinally(errorPredicate)
                        .observeOn(AndroidSchedulers.mainThread());
                    final Button submitBtn = this.submitButton;
                    // ViewScopeProvider needs a view, so a null submit button throws before
                    // anything is subscribed.
                    if (submitBtn == null) {
                        throw new NullPointerException("view == null");
                    }
                    // The subscription is scoped to the submit button, so AutoDispose disposes it
                    // when that view is detached from its window.
                    AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(ViewScopeProvider.from(submitBtn));
                    ActionDispatcher successDispatcher = new ActionDispatcher(this, 21);
                    ErrorHandler errorHandler = ServiceLocator.getInstance(ErrorHandler.class);
                    Objects.requireNonNull(errorHandler);
                    ActionDispatcher errorDispatcher = new ActionDispatcher(errorHandler, 9);
                    // Success goes to an ActionDispatcher with code 21 bound to this dialog,
                    // errors to the shared ErrorHandler with code 9; requireNonNull above makes a
                    // missing ErrorHandler fail before subscribing.
                    ConsumerSingleObserver disposable = new ConsumerSingleObserver(successDispatcher, errorDispatcher);
                    try {
                        ((SingleSubscribeProxy) safeObservable.as(scopeProvider)).subscribe(disposable);
                    } catch (NullPointerException e) {
                        // A NullPointerException from subscribe is rethrown unchanged; any other
                        // Throwable is wrapped by ExceptionFactory.wrapException with the message
                        // subscribeActual failed.
                        throw e;
                    } catch (Throwable t) {
                        throw ExceptionFactory.wrapException(t, "subscribeActual failed", t);
                    }
                }
                break;
            case 1: // Scratch card exchange
                if (view.getId() == R.id.iv_close) {
                    dismiss();
                } else if (view.getId() == R.id.btn_submit) {
                    EditText inputEdit = (EditText)this.inputField;
                    String cardNumber = ExceptionFactory.getText(inputEdit);
                    
                    ShopPlansRepository shopRepo = ShopPlansRepository.getInstance();
                    shopRepo.getClass();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("card_no", cardNumber);
                    ApiRequest exchangeRequest = new ApiRequest("/api/trans/shop/card/exchange");
                    exchangeRequest.params = params;
                    Single exchangeObservable = exchangeRequest.createServiceAsync(ExchangeBean.class)
                        .observeOn(AndroidSchedulers.mainThread());
                    
                    OrderEventDispatcher logsDispatcher = new OrderEventDispatcher(shopRepo, 0);
                    // map, unlike the flatMap in mode 0, transforms the ExchangeBean synchronously
                    // through an OrderEventDispatcher bound to ShopPlansRepository, without
                    // subscribing to a second Single.
                    Single updateObservable = exchangeObservable.map(logsDispatcher)
                        .observeOn(AndroidSchedulers.mainThread());
                    ActionHandler errorUiHandler = new ActionHandler(26);
                    Single errorHandledObservable = updateObservable.doOnSubscribe(errorUiHandler);
                    ResultAction errorPredicate = new ResultAction(0);
                    Single safeObservable = errorHandledObservable.doFinally(errorPredicate)
                        .observeOn(AndroidSchedulers.mainThread());
                    Lifecycle.Event lifecycleEvent = Lifecycle.Event.ON_DESTROY;
                    // Here the scope is the dialog's own Lifecycle, disposed at ON_DESTROY, rather
                    // than a view; success goes to an ActionDispatcher with code 22.
                    AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(), lifecycleEvent));
                    ActionDispatcher successDispatcher = new ActionDispatcher(this, 22);
                    ErrorHandler errorHandler = ServiceLocator.getInstance(ErrorHandler.class);
                    Objects.requireNonNull(errorHandler);
                    ActionDispatcher errorDispatcher = new ActionDispatcher(errorHandler, 9);
                    ConsumerSingleObserver disposable = new ConsumerSingleObserver(successDispatcher, errorDispatcher);
                    try {
                        ((SingleSubscribeProxy) safeObservable.as(scopeProvider)).subscribe(disposable);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable t) {
                        throw ExceptionFactory.wrapException(t, "subscribeActual failed", t);
                    }
                }
                break;
            default: // Account closure confirmation
                if (view.getId() == R.id.action_cancel_btn) {
                    // The cast only checks for null; onInitView never sets inputField in this
                    // mode, so both buttons do nothing unless a MoreController is assigned from
                    // outside.
                    if ((MoreController)this.inputField != null) {
                        cancel();
                    }
                } else if (view.getId() == R.id.action_confirm_btn) {
                    MoreController accountInput = (MoreController)this.inputField;
                    if (accountInput != null) {
                        // The dialog is cancelled before the request starts; the subscription
                        // below is scoped to the MoreActivity held by the controller, so it lasts
                        // until that activity reaches ON_DESTROY rather than ending with the
                        // dialog.
                        cancel();
                        AccountApi accountApi = AccountApi.getInstance();
                        accountApi.getClass();
                        CloseAccountTask closeAccountTask = new CloseAccountTask(accountApi, 1);
                        Single observable = accountApi.execute(closeAccountTask).observeOn(AndroidSchedulers.mainThread());
                        
                        ActionHandler errorUiHandler = new ActionHandler(26);
                        Single errorHandledObservable = observable.doOnSubscribe(errorUiHandler);
                        ResultAction errorPredicate = new ResultAction(0);
                        Single safeObservable = errorHandledObservable.doFinally(errorPredicate)
                            .observeOn(AndroidSchedulers.mainThread());
                        AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((MoreActivity) accountInput.activity,
                                Lifecycle.Event.ON_DESTROY));
                        // Success goes to an AppHandler with code 8, which is given no reference
                        // to this already-cancelled dialog.
                        AppHandler successHandler = new AppHandler(8);
                        ErrorHandler errorHandler = ServiceLocator.getInstance(ErrorHandler.class);
                        Objects.requireNonNull(errorHandler);
                        ActionDispatcher errorDispatcher = new ActionDispatcher(errorHandler, 9);
                        ConsumerSingleObserver disposable = new ConsumerSingleObserver(successHandler, errorDispatcher);
                        try {
                            ((SingleSubscribeProxy) safeObservable.as(scopeProvider)).subscribe(disposable);
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable t) {
                            throw ExceptionFactory.wrapException(t, "subscribeActual failed", t);
                        }
                    }
                }
                break;
        }
    }

    /** 启动对话框，注销模式下重新开始倒计时 */
    @Override
    public void onStart() {
        super.onStart();

        // Only mode 2 has a countdown, and each start resets it: the recorded text is restored,
        // any queued controller is removed so a restart never leaves two copies queued, the button
        // is disabled, and currentSecond returns to totalTime before the controller is posted.
        if (mode == 2) {
            CountdownController controller = ((CountdownButton)this.actionView).controller;
            CharSequence text = controller.recordText;
            TextView actionButton = controller.view;
            actionButton.setText(text);
            actionButton.setEnabled(true);
            actionButton.removeCallbacks(controller);
            actionButton.setEnabled(false);
            // Example: if the dialog was stopped with 3 left, the next start sets currentSecond
            // back to 8, so the wait starts over rather than resuming.
            controller.currentSecond = controller.totalTime;
            actionButton.post(controller);
        }
    }

    /** 停止对话框，注销模式下停止倒计时 */
    @Override
    public void onStop() {
        super.onStop();

        // Stopping restores the text, re-enables the button and removes the queued controller, so
        // nothing ticks while the dialog is stopped; onStart disables it again.
        if (mode == 2) {
            CountdownController controller = ((CountdownButton)this.actionView).controller;
            CharSequence text = controller.recordText;
            TextView actionButton = controller.view;
            actionButton.setText(text);
            actionButton.setEnabled(true);
            actionButton.removeCallbacks(controller);
        }
    }
}
