/*
 * Lets the user change their password by entering the old and new values. updateSubmitState
 * enables submit only while both fields are non-empty, and a ChangePasswordWatcher is attached to
 * each input. On submit, the new password must pass PatternUtil.isValid, otherwise a toast is
 * shown and nothing is sent. A valid submission posts both passwords to the update-password
 * endpoint, and the result is handled by ActionDispatcher callbacks for the lifetime of the
 * activity.
 */
package com.calvenia.vpn.ui;

import app.dispatch.ActionDispatcher;

import app.activity.InitGuardActivity;

import app.ui.bind.ChangePasswordWatcher;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.di.ServiceLocator;



import app.startup.ErrorHandler;





import app.network.ApiRequest;







import app.account.ApiClient;
import app.account.ActionHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;



import util.ExceptionFactory;

import widget.ResultAction;
import listener.ThrottleClickListener;

import com.calvenia.vpn.util.PatternUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.user.beans.UpdatePasswordBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;

public class ChangePasswordActivity extends InitGuardActivity implements ThrottleClickListener {
    public static final int INITIAL_STATE = 0;

    public Button submitButton;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;

    /**
     * Static, so that it can be called with any instance. The button is enabled only when
     * ExceptionFactory reports neither input as empty.
     */
    public static void updateSubmitState(ChangePasswordActivity activity) {
        activity.submitButton.setEnabled(!ExceptionFactory.isEmpty(activity.oldPasswordInput) && !ExceptionFactory.isEmpty(activity.newPasswordInput));
    }

    @Override
    public final int getLayoutId() {
        return 2131492899;
    }

    @Override
    public final int getTopInsetViewId() {
        return 2131297191;
    }

    @Override
    public final void initViews(Bundle bundle) {
        super.initViews(bundle);
        oldPasswordInput = findViewById(2131296560);
        newPasswordInput = findViewById(2131296559);
        submitButton = findViewById(2131296402);

        // The watchers are built with this activity and the codes 0 and 1, one per input.
        oldPasswordInput.addTextChangedListener(new ChangePasswordWatcher(this, 0));
        newPasswordInput.addTextChangedListener(new ChangePasswordWatcher(this, 1));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ExceptionFactory.dispatchClick(this, view);
    }

    @Override
    public void onThrottleClick(View view) {
        if (view.getId() == 2131296402) {
            String oldPassword = ExceptionFactory.getText(oldPasswordInput);
            String newPassword = ExceptionFactory.getText(newPasswordInput);
            // Only the new password is validated. The old one is sent exactly as entered, and the
            // server judges whether it is correct.
            if (!PatternUtil.isValid(newPassword)) {
                ServiceLocator.getInstance(ErrorHandler.class).showToastRes(2131820609);
                return;
            }
            ApiClient.getInstance();
            HashMap map = new HashMap<>();
            map.put("new_password", newPassword);
            map.put("old_password", oldPassword);
            ApiRequest request = new ApiRequest("/api/user/updatePassword");
            request.params = map;
            // The response is mapped by ActionHandler and then goes through ResultAction before
            // the success callback runs on this activity.
            Single updateCall = request.createService(UpdatePasswordBean.class).observeOn(AndroidSchedulers.mainThread());
            ActionHandler mapper = new ActionHandler(26);
            // Because ActionHandler is attached with doOnSubscribe, it runs when the request is
            // subscribed, before any response arrives.
            Single mapCall = updateCall.doOnSubscribe(mapper);
            ResultAction resultAction = new ResultAction(0);
            // Because ResultAction is attached with doFinally, it runs once the call ends by
            // success, error or disposal.
            Single passwordCall = mapCall.doFinally(resultAction).observeOn(AndroidSchedulers.mainThread());
            Lifecycle.Event untilEvent = Lifecycle.Event.ON_DESTROY;
            // The subscription is disposed automatically once the activity is destroyed
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), untilEvent));
            // Success goes to an ActionDispatcher built with this activity and code 11. Errors go
            // to the shared ErrorHandler with code 9.
            ActionDispatcher onSuccess = new ActionDispatcher(this, 11);
            ErrorHandler errorHandler = ServiceLocator.getInstance(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            try {
                ((SingleSubscribeProxy) passwordCall.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                // A NullPointerException from subscribe is rethrown as is. Other failures are
                // wrapped by ExceptionFactory.wrapFailure.
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
            }
        }
    }
}
