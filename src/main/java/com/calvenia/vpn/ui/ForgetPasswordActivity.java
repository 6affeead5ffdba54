/*
 * Screen for resetting a forgotten password by email or by phone, with one set of inputs shared
 * between the two modes. isEmailMode decides three things: which contact field is visible, which
 * field the submit-button check reads, and which send-code or reset request onThrottleClick makes.
 * Clicks pass through ExceptionFactory.handleThrottleClick before they reach onThrottleClick. Each
 * request is checked locally first, then built as an RxJava Single that is observed on the main
 * thread and bound to ON_DESTROY through AutoDispose. Success goes to a
 * ForgetPasswordResultConsumer tagged 0 to 3, and failure goes to the shared ErrorHandler.
 */
package com.calvenia.vpn.ui;

import app.network.ApiRequest;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.CommonRepository;

import app.di.ServiceLocator;

import app.listeners.LayoutListener;

import app.handlers.AppHandler;

import app.startup.ErrorHandler;

import app.ui.bind.ForgetPasswordResultConsumer;
import app.ui.bind.ForgetPasswordWatcher;

import listener.ThrottleClickListener;

import widget.ResultAction;

import app.activity.InitGuardActivity;

import app.core.AppContext;

import app.dispatch.ActionDispatcher;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.user.passport.beans.FindPasswordBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.FindPasswordByPhoneBean;
import com.calvenia.uikit.view.countdowntext.CountdownTextView;
import com.calvenia.vpn.R;
import com.calvenia.vpn.util.PatternUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;











import io.reactivex.android.schedulers.AndroidSchedulers;





import java.util.HashMap;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends InitGuardActivity implements ThrottleClickListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * True while the email form is shown and false for phone. It starts false, and only switchMode
     * changes it.
     */
    public boolean isEmailMode;

    public TextView emailTab;
    public TextView phoneTab;
    public EditText emailInput;
    public EditText phoneInput;
    /**
     * The code and password fields serve both modes, and switchMode does not clear them, so their
     * text stays across a mode switch.
     */
    public EditText verifyCodeInput;
    public EditText passwordInput;
    public CountdownTextView sendCodeView;
    public TextView closeButton;
    public Button submitButton;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        emailTab = findViewById(R.id.tv_email_tab);
        phoneTab = findViewById(R.id.tv_phone_tab);
        emailInput = findViewById(R.id.et_email);
        phoneInput = findViewById(R.id.et_phone);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        passwordInput = findViewById(R.id.et_password);
        sendCodeView = findViewById(R.id.ctv_send_code);
        closeButton = findViewById(R.id.tv_close);
        submitButton = findViewById(R.id.btn_submit);

        // The listener gets this activity and the constant 7. It sits on the phone tab's view
        // tree, so Android calls it whenever that tree's global layout changes.
        phoneTab.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 7));

        sendCodeView.setCountdownTextGenerator(new AppHandler(7));

        // Each input gets its own watcher with an index that pairs it with its field: 0 email, 1
        // phone, 2 code, 3 password.
        emailInput.addTextChangedListener(new ForgetPasswordWatcher(this, 0));
        phoneInput.addTextChangedListener(new ForgetPasswordWatcher(this, 1));
        verifyCodeInput.addTextChangedListener(new ForgetPasswordWatcher(this, 2));
        passwordInput.addTextChangedListener(new ForgetPasswordWatcher(this, 3));

        // All five clickable views share this activity as their listener, and onThrottleClick
        // tells them apart by view ID.
        emailTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Passing isInit as true skips the no-change check in switchMode. The phone layout and the
        // button state are applied even though isEmailMode already holds false.
        switchMode(false, true);
    }

    /**
     * forceSwitch is the mode to show: true selects email and false selects phone. The active tab
     * gets 22sp black text and its input is shown. The other tab drops to 18sp gray and its input
     * becomes GONE, so only one contact field takes space.
     */
    public final void switchMode(boolean forceSwitch, boolean isInit) {
        // Tapping the tab that is already active does nothing. For example, tapping the phone tab
        // while isEmailMode is false returns here.
        if (isEmailMode == forceSwitch && !isInit) return;
        isEmailMode = forceSwitch;
        if (isEmailMode) {
            emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            emailTab.setTextColor(Color.BLACK);
            emailInput.setVisibility(View.VISIBLE);

            phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            phoneTab.setTextColor(ContextCompat.getColor(this, R.color.gray_555555));
            phoneInput.setVisibility(View.GONE);
        } else {
            emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            emailTab.setTextColor(ContextCompat.getColor(this, R.color.gray_555555));
            emailInput.setVisibility(View.GONE);

            phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            phoneTab.setTextColor(Color.BLACK);
            phoneInput.setVisibility(View.VISIBLE);
        }
        // Each mode requires different fields, so the button state is recomputed after every
        // switch.
        refreshSubmitButton();
    }

    /**
     * Enables submit only when the visible contact field, the code and the password are all
     * non-empty. The hidden contact field is ignored, so leftover text in it never enables the
     * button.
     */
    public final void refreshSubmitButton() {
        if (isEmailMode) {
            submitButton.setEnabled(!ExceptionFactory.isEmpty(emailInput) && !ExceptionFactory.isEmpty(verifyCodeInput) && !ExceptionFactory.isEmpty(passwordInput));
        } else {
            submitButton.setEnabled(!ExceptionFactory.isEmpty(phoneInput) && !ExceptionFactory.isEmpty(verifyCodeInput) && !ExceptionFactory.isEmpty(passwordInput));
        }
    }

    @Override
    public void onClick(View v) {
        // The helper gets this activity and the view, and it decides whether onThrottleClick runs.
        ExceptionFactory.handleThrottleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_email_tab) {
            switchMode(true, false);
        } else if (id == R.id.tv_phone_tab) {
            switchMode(false, false);
        } else if (id == R.id.ctv_send_code) {
            if (this.isEmailMode) {
                String emailStr = ExceptionFactory.getText(emailInput);
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", emailStr)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToastRes(R.string.text_email_address_error);
                    return;
                }
                // Chain used by all four requests: the call is observed on the main thread,
                // ActionHandler(26) runs at subscribe, ResultAction(0) runs in doFinally after
                // success, error or disposal, and the result is observed on the main thread again.
                Single codeSource = CommonRepository.getInstance().requestEmailCode(emailStr).observeOn(AndroidSchedulers.mainThread());
                Single actionSource = codeSource.doOnSubscribe(new ActionHandler(26));
                Single resultSource = actionSource.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                // The subscription is disposed when the activity reaches ON_DESTROY, so no
                // callback runs on a destroyed screen.
                AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        getLifecycle(), Lifecycle.Event.ON_DESTROY));
                // Tag 0 marks the email-code result. The phone-code, email-reset and phone-reset
                // paths pass 1, 2 and 3 to the same consumer type.
                ForgetPasswordResultConsumer onSuccess = new ForgetPasswordResultConsumer(this, 0);
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                // Failures from every request here go to the ErrorHandler from ServiceLocator
                // through dispatcher code 9.
                ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                // A NullPointerException from subscribe is rethrown unchanged. Any other Throwable
                // is wrapped by ExceptionFactory.wrapFailure with the message subscribeActual
                // failed.
                try {
                    ((SingleSubscribeProxy) resultSource.as(converter)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
                }
            } else {
                // Spaces are removed before the check, so 1 2345 678901 becomes 12345678901. That
                // passes the rule of exactly 11 digits starting with 1, and the stripped value is
                // also what gets sent.
                String phoneStr = phoneInput.getText().toString().replace(" ", "");
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^[1]\\d{10}$", phoneStr)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToastRes(R.string.text_phone_error);
                    return;
                }
                // Same chain as the email path, with requestPhoneCode and success tag 1.
                Single codeSource = CommonRepository.getInstance().requestPhoneCode(phoneStr).observeOn(AndroidSchedulers.mainThread());
                Single actionSource = codeSource.doOnSubscribe(new ActionHandler(26));
                Single resultSource = actionSource.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        getLifecycle(), Lifecycle.Event.ON_DESTROY));
                ForgetPasswordResultConsumer onSuccess = new ForgetPasswordResultConsumer(this, 1);
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                try {
                    ((SingleSubscribeProxy) resultSource.as(converter)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
                }
            }
        } else if (id == R.id.tv_close) {
            // Close only finishes the activity, and any request still running is then disposed at
            // ON_DESTROY.
            finish();
        } else if (id == R.id.btn_submit) {
            // Submit checks the contact field again, because the button's non-empty rule does not
            // make the text well formed.
            if (this.isEmailMode) {
                String emailStr = ExceptionFactory.getText(emailInput);
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", emailStr)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToastRes(R.string.text_email_address_error);
                    return;
                }
                String verifyCode = ExceptionFactory.getText(verifyCodeInput);
                String passwordStr = ExceptionFactory.getText(passwordInput);
                // The password must pass PatternUtil.isValid before any request is built. On
                // failure only a toast is shown.
                if (!PatternUtil.isValid(passwordStr)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToastRes(R.string.text_password_error);
                    return;
                }
                AccountApi.getInstance();
                // Request parameters for findPassword are email, password and verify_code, with
                // verify_code added only when getText returns non-null.
                HashMap map = new HashMap<>();
                map.put("email", emailStr);
                map.put("password", passwordStr);
                if (verifyCode != null) {
                    map.put("verify_code", verifyCode);
                }
                // The path selects the endpoint, and createService maps the reply to
                // FindPasswordBean. The Single is then decorated exactly like the send-code
                // chains.
                ApiRequest request = new ApiRequest("/api/user/passport/findPassword");
                request.params = map;
                Single requestSource = request.createService(FindPasswordBean.class).observeOn(AndroidSchedulers.mainThread());
                Single actionSource = requestSource.doOnSubscribe(new ActionHandler(26));
                Single resultSource = actionSource.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        getLifecycle(), Lifecycle.Event.ON_DESTROY));
                ForgetPasswordResultConsumer onSuccess = new ForgetPasswordResultConsumer(this, 2);
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                try {
                    ((SingleSubscribeProxy) resultSource.as(converter)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
                }
            } else {
                // Phone reset mirrors email reset with these changes: the same space stripping and
                // phone rule as send-code, the phone key in place of email, the
                // findPasswordByPhone endpoint and success tag 3.
                String phoneStr = phoneInput.getText().toString().replace(" ", "");
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^[1]\\d{10}$", phoneStr)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToastRes(R.string.text_phone_error);
                    return;
                }
                String verifyCode = ExceptionFactory.getText(verifyCodeInput);
                String passwordStr = ExceptionFactory.getText(passwordInput);
                if (!PatternUtil.isValid(passwordStr)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToastRes(R.string.text_password_error);
                    return;
                }
                AccountApi.getInstance();
                HashMap map = new HashMap<>();
                map.put("phone", phoneStr);
                map.put("password", passwordStr);
                if (verifyCode != null) {
                    map.put("verify_code", verifyCode);
                }
                ApiRequest request = new ApiRequest("/api/user/passport/findPasswordByPhone");
                request.params = map;
                Single requestSource = request.createService(FindPasswordByPhoneBean.class).observeOn(AndroidSchedulers.mainThread());
                Single actionSource = requestSource.doOnSubscribe(new ActionHandler(26));
                Single resultSource = actionSource.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        getLifecycle(), Lifecycle.Event.ON_DESTROY));
                ForgetPasswordResultConsumer onSuccess = new ForgetPasswordResultConsumer(this, 3);
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                try {
                    ((SingleSubscribeProxy) resultSource.as(converter)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
                }
            }
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.container;
    }

}
