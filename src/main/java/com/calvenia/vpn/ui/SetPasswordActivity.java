package com.calvenia.vpn.ui;

import app.network.ApiRequest;

import F5.f_2;
import F5.h_2;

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
import com.calvenia.vpn.util.PasswordValidator;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;

import listener.ResultTransformer;
import listener.ThrottleClickListener;

import java.util.HashMap;

import app.dispatch.ActionDispatcher;

import app.di.ServiceLocator;

import app.startup.ErrorHandler;

import app.ui.bind.TextChangeWatcher;

import app.activity.InitGuardActivity;

public class SetPasswordActivity extends InitGuardActivity implements ThrottleClickListener {
    
    /**
     * Always 0; no code here reads it.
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

        // Text watcher mode 2 is bound to this activity, distinct from the mode used on the invite
        // screen.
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
            String password = ExceptionFactory.textOf(passwordInput);
            // Validation happens before any request, so an invalid password shows an error and
            // sends nothing.
            if (!PasswordValidator.isValid(password)) {
                ServiceLocator.getInstance(ErrorHandler.class);
                ErrorHandler.showError(R.string.password_format_invalid);
                return;
            }
            ApiClient apiClient = ApiClient.getInstance();
            HashMap params = new HashMap<>();
            params.put("password", password);
            // The password is the only parameter sent to the set-password endpoint.
            ApiRequest request = new ApiRequest("/api/user/setPassword");
            request.params = params;
            h_2 response = request.execute(SetPasswordBean.class).c(u5.b_2.a());
            UserInfoUpdater userInfoUpdater = new UserInfoUpdater(apiClient, 1);
            // The set-password reply is chained into a user-info update, so success is reported
            // only after that step also completes.
            h_2 updated = new f_2(response, userInfoUpdater, 0).c(u5.b_2.a());
            ActionHandler actionHandler = new ActionHandler(26);
            F5.d_2 handled = new F5.d_2(updated, actionHandler, 1);
            ResultTransformer transformer = new ResultTransformer(0);
            s5.l_2 single = new F5.c_2(0, handled, transformer).c(u5.b_2.a());
            // Disposed on ON_DESTROY so the success dispatch does not run on a destroyed activity.
            C0.b_2 scope = w3.a_2.a(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            ActionDispatcher onSuccess = new ActionDispatcher(this, 14);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            C5.a_2 scopeCompletable = (C5.a_2) scope.b;
            B5.b_2 observer = new B5.b_2(onSuccess, onError);
            // Subscribe bound to the activity lifecycle; failures other than NPE are wrapped
            try {
                single.e(new o5.c_2(scopeCompletable, observer));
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
