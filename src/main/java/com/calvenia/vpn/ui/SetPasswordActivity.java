/*
 * Lets a signed-in user set a password after a local format check. A throttled click on the
 * confirm button validates the text with PatternUtil and stops with an error message if it fails.
 * A valid password is posted to the set-password endpoint, and the response is flat-mapped through
 * UserInfoUpdater before a success action dispatched to this activity. Failures go to the shared
 * ErrorHandler, and the subscription is disposed at ON_DESTROY.
 */
package com.calvenia.vpn.ui;

import app.network.ApiRequest;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;


import app.account.ActionHandler;
import app.account.ApiClient;
import app.account.UserInfoUpdater;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.user.beans.SetPasswordBean;
import com.calvenia.vpn.R;
import com.calvenia.vpn.util.PatternUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;

import widget.ResultAction;
import listener.ThrottleClickListener;

import java.util.HashMap;

import app.dispatch.ActionDispatcher;

import app.di.ServiceLocator;

import app.startup.ErrorHandler;

import app.ui.bind.TextChangeWatcher;

import app.activity.InitGuardActivity;

public class SetPasswordActivity extends InitGuardActivity implements ThrottleClickListener {
    
    /**
     * Fixed at 0 by the static initializer below.
     */
    public static final int DEFAULT_FLAGS;
    public Button confirmButton;
    public EditText passwordInput;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        passwordInput = findViewById(R.id.editTextPassword);
        confirmButton = findViewById(R.id.setPasswordButton);

        passwordInput.addTextChangedListener(new TextChangeWatcher(this, 2));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ExceptionFactory.handleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.setPasswordButton) {
            // Read at click time, so the current field text is what gets both validated and sent.
            String password = ExceptionFactory.textOf(passwordInput);
            // Validation runs before any request is built, so a badly formed password shows
            // password_format_invalid and sends nothing.
            if (!PatternUtil.isValid(password)) {
                ServiceLocator.getInstance(ErrorHandler.class);
                ErrorHandler.showErrorRes(R.string.password_format_invalid);
                return;
            }
            ApiClient apiClient = ApiClient.getInstance();
            HashMap params = new HashMap<>();
            // The password is the only parameter the request sends.
            params.put("password", password);
            ApiRequest request = new ApiRequest("/api/user/setPassword");
            request.params = params;
            Single response = request.createServiceAsync(SetPasswordBean.class).observeOn(AndroidSchedulers.mainThread());
            UserInfoUpdater userInfoUpdater = new UserInfoUpdater(apiClient, 1);
            // flatMap means the chain succeeds only after UserInfoUpdater has handled the
            // response; a failure in the request or in that step goes to onError.
            Single updated = response.flatMap(userInfoUpdater).observeOn(AndroidSchedulers.mainThread());
            ActionHandler actionHandler = new ActionHandler(26);
            Single handled = updated.doOnSubscribe(actionHandler);
            ResultAction transformer = new ResultAction(0);
            Single single = handled.doFinally(transformer).observeOn(AndroidSchedulers.mainThread());
            // Disposed at ON_DESTROY, so a response that arrives after the screen closes is
            // dropped.
            AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            // Success is dispatched back to this activity with code 14; errors use the shared code
            // 9 route.
            ActionDispatcher onSuccess = new ActionDispatcher(this, 14);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            // Subscribe bound to the activity lifecycle; failures other than NPE are wrapped
            try {
                ((SingleSubscribeProxy) single.as(scope)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_set_password;
    }


    @Override
    public final int getTopInsetViewId() {
        return R.id.title_bar;
    }
}
