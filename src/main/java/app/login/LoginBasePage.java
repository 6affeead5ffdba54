/*
 * Base for the login screens. The constructor looks up every login view from the activity's layout
 * once and exposes each view under two field names. The methods start account or SMS login
 * requests, or open the registration and forgotten-password screens. Both login methods build the
 * same RxJava chain: run a LoginTask through AccountApi, move to the main thread, attach the
 * subscribe and finally actions, bind the subscription to the host's lifecycle, then subscribe a
 * success consumer and an error consumer. Subclasses decide which clicks reach these methods.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.uikit.view.countdowntext.CountdownTextView;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.ForgetPasswordActivity;
import com.calvenia.vpn.ui.RegisterActivity;
import com.calvenia.vpn.ui.login.LoginActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.LoginTask;
import app.ui.login.LoginCallback;
import app.dispatch.ActionDispatcher;
import app.core.AppContext;
import app.di.ServiceLocator;
import util.ExceptionFactory;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;







import io.reactivex.android.schedulers.AndroidSchedulers;
import app.startup.ErrorHandler;
import app.support.ExternalLinkOpener;
import widget.ResultAction;

public abstract class LoginBasePage {
    /**
     * The activity supplies the views looked up below. Separately, host is cast to LoginActivity
     * by loginWithPassword, loginWithSms and openRegister, so it must be a LoginActivity or those
     * calls throw ClassCastException.
     */
    public final LoginActivity activity;
    public final PageOwner host;
    /**
     * May be null; LoginModePage checks for null before it reads the registration and
     * account-login flags.
     */
    public final ConfigBean config;
    /**
     * Each view is looked up once in the constructor. findViewById returns null for an id missing
     * from the current layout, and these final fields then stay null.
     */
    public final TextView passwordTab;
    public final TextView smsTab;
    public final EditText accountField;
    public final EditText phoneField;
    public final ConstraintLayout passwordPanel;
    public final EditText passwordField;
    public final ImageView togglePasswordView;
    public final ConstraintLayout smsPanel;
    public final EditText smsCodeField;
    public final CountdownTextView countdownView;
    public final TextView registerLink;
    public final TextView forgetLink;
    public final Button loginButton;
    /**
     * The same views under the names LoginActivity lays them out by: the account and phone tab
     * titles, their inputs and panels, the password toggle, the send-code button, the register and
     * forget links and the submit button.
     */
    public final TextView accountTitle;
    public final TextView phoneTitle;
    public final EditText accountInput;
    public final EditText phoneInput;
    public final ConstraintLayout accountLayout;
    public final ConstraintLayout phoneLayout;
    public final EditText passwordInput;
    public final EditText codeInput;
    public final ImageView passwordToggle;
    public final CountdownTextView sendCodeButton;
    public final TextView registerButton;
    public final TextView forgetButton;
    public final Button submitButton;

    public LoginBasePage(LoginActivity activity, PageOwner host, ConfigBean config) {
        this.activity = activity;
        this.host = host;
        this.config = config;
        passwordTab = activity.findViewById(R.id.tv_password_tab);
        smsTab = activity.findViewById(R.id.tv_sms_tab);
        accountField = activity.findViewById(R.id.et_account);
        phoneField = activity.findViewById(R.id.et_phone);
        passwordPanel = activity.findViewById(R.id.cl_password_container);
        passwordField = activity.findViewById(R.id.et_password);
        togglePasswordView = activity.findViewById(R.id.iv_toggle_password);
        smsPanel = activity.findViewById(R.id.cl_sms_container);
        smsCodeField = activity.findViewById(R.id.et_sms_code);
        countdownView = activity.findViewById(R.id.tv_countdown);
        registerLink = activity.findViewById(R.id.tv_register);
        forgetLink = activity.findViewById(R.id.tv_forget);
        loginButton = activity.findViewById(R.id.bt_login);
        // The second set of names is given the very same view objects, so a state change made
        // through either name shows on the one view.
        accountTitle = passwordTab;
        phoneTitle = smsTab;
        accountInput = accountField;
        phoneInput = phoneField;
        accountLayout = passwordPanel;
        phoneLayout = smsPanel;
        passwordInput = passwordField;
        codeInput = smsCodeField;
        passwordToggle = togglePasswordView;
        sendCodeButton = countdownView;
        registerButton = registerLink;
        forgetButton = forgetLink;
        submitButton = loginButton;
    }

    /**
     * Up to subscribe this runs on the caller's thread. The request itself lives in the Single
     * returned by AccountApi.execute, and the observeOn calls deliver results and errors on the
     * Android main thread.
     */
    public final void loginWithPassword(String account, String password) {
        LoginActivity loginActivity = (LoginActivity) host;
        AccountApi accountApi = AccountApi.getInstance();
        // The trailing constant is 4 here and 2 in loginWithSms; it is the only difference in how
        // the two tasks are built.
        LoginTask task = new LoginTask(accountApi, account, password, 4);
        Single observeOn = accountApi.execute(task).observeOn(AndroidSchedulers.mainThread());
        ActionHandler handler = new ActionHandler(26);
        Single mapped = observeOn.doOnSubscribe(handler);
        ResultAction retryPolicy = new ResultAction(0);
        // doFinally runs its action once the Single succeeds, fails or is disposed, and the second
        // observeOn keeps the consumers on the main thread after it.
        Single observable = mapped.doFinally(retryPolicy).observeOn(AndroidSchedulers.mainThread());
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_DESTROY;
        // AutoDispose disposes the subscription when the host's lifecycle reaches ON_DESTROY, so
        // neither consumer runs after the activity is destroyed.
        AutoDisposeConverter autoDispose = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(loginActivity.getLifecycle(), untilEvent));
        LoginCallback onSuccess = new LoginCallback(loginActivity, 2);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) observable.as(autoDispose)).subscribe(observer);
        } catch (NullPointerException e) {
            // A NullPointerException thrown while subscribing is rethrown unchanged; any other
            // Throwable is wrapped by ExceptionFactory.createException with the message
            // "subscribeActual failed".
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.createException(e, "subscribeActual failed", e);
        }
    }

    /**
     * Uses the same chain as loginWithPassword, but the task gets the phone code and the constant
     * 2. Success and error both go to LoginCallback instances on the activity, built with 6 and 7,
     * rather than to the ErrorHandler.
     */
    public final void loginWithSms(String account, String phoneCode) {
        LoginActivity loginActivity = (LoginActivity) host;
        AccountApi accountApi = AccountApi.getInstance();
        LoginTask task = new LoginTask(accountApi, account, phoneCode, 2);
        Single observeOn = accountApi.execute(task).observeOn(AndroidSchedulers.mainThread());
        ActionHandler handler = new ActionHandler(26);
        Single mapped = observeOn.doOnSubscribe(handler);
        ResultAction retryPolicy = new ResultAction(0);
        Single observable = mapped.doFinally(retryPolicy).observeOn(AndroidSchedulers.mainThread());
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_DESTROY;
        AutoDisposeConverter autoDispose = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(loginActivity.getLifecycle(), untilEvent));
        LoginCallback onSuccess = new LoginCallback(loginActivity, 6);
        LoginCallback onError = new LoginCallback(loginActivity, 7);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) observable.as(autoDispose)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.createException(e, "subscribeActual failed", e);
        }
    }

    public final void openForgetPassword() {
        ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
        // The Intent is built from the application context and launched from whichever activity
        // AppContext reports on top, with null in place of a result launcher.
        Intent intent = new Intent(AppContext.getContext(), ForgetPasswordActivity.class);
        opener.launch(AppContext.getTopActivity(), intent, null);
    }

    public final void openRegister() {
        LoginActivity loginActivity = (LoginActivity) host;
        ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
        // isBind is copied into the extras under RegisterActivity.IS_BIND_EXTRA, so the register
        // screen receives the same flag the login activity holds.
        boolean bindAccount = loginActivity.isBind;
        Intent intent = new Intent(AppContext.getContext(), RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(RegisterActivity.IS_BIND_EXTRA, bindAccount);
        intent.putExtras(bundle);
        // Unlike openForgetPassword, this passes the activity's resultLauncher to the opener as
        // the third argument.
        opener.launch(AppContext.getTopActivity(), intent, loginActivity.resultLauncher);
    }
}
