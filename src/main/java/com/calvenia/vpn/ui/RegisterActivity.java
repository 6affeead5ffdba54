/*
 * Runs the sign-up screen. Depending on the launch intent's bind flag, it either registers a new
 * account or sends an email or phone number to the bind endpoints. In initViews, server config
 * decides which contact tabs exist, which mode starts active, and whether a verification code and
 * an invite code are required. switchMode then shows the matching fields, and updateSubmitEnabled
 * keeps the submit button in step with them. Clicks land in onThrottleClick, which checks input
 * locally and starts one of six RxJava Single chains; each is tied to the activity lifecycle and
 * reports to a RegisterResultCallback variant or to ErrorHandler.
 */
package com.calvenia.vpn.ui;

import app.dispatch.ActionDispatcher;

import app.core.AppContext;

import app.activity.InitGuardActivity;

import listener.ThrottleClickListener;
import widget.ResultAction;

import app.util2.CommonUtils;


import app.datacenter.store.ServerConfigStore;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.text.StringUtils;


import app.helper.AutoDisposeHelper;


import app.di.ServiceLocator;

import app.startup.ErrorHandler;

import util.ExceptionFactory;



import app.ui.bind.RegisterLayoutListener;
import app.ui.bind.RegisterResultCallback;
import app.ui.bind.RegisterTextWatcher;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.ApiClient;
import app.account.CommonRepository;
import app.account.ContactInfoUpdater;
import app.account.RegisterTask;

import app.network.ApiRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;








import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.user.beans.BindEmailBean;
import com.calvenia.datacenter.http.modules.base.user.beans.BindPhoneBean;
import com.calvenia.uikit.view.countdowntext.CountdownTextView;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.login.LoginActivity;
import com.calvenia.vpn.util.ClipboardUtil;
import com.calvenia.vpn.util.PatternUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

public class RegisterActivity extends InitGuardActivity implements ThrottleClickListener {
    /**
     * The key is built from LoginActivity's class name, not this class's, so callers that launch
     * this screen must use this constant rather than a literal string.
     */
    public static final String IS_BIND_EXTRA = LoginActivity.class.getName() + ".isBind";

    /**
     * View references are assigned in initViews and stay null before it runs, which is why
     * onNewIntent checks inviteCodeInput for null before touching it.
     */
    public TextView emailTab;
    public TextView phoneTab;
    public TextView backText;
    public ConstraintLayout formLayout;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText verifyCodeInput;
    public EditText passwordInput;
    public EditText inviteCodeInput;
    public CountdownTextView sendCodeView;
    public Button submitButton;

    /**
     * Read from IS_BIND_EXTRA at launch and again on every new intent. When true, the invite code
     * field is hidden and ignored for enabling submit, submit goes to the bind endpoints, and the
     * clipboard check is skipped.
     */
    public boolean bindMode;
    /**
     * These three flags are copied from the server config in initViews and all stay false when no
     * config is stored, so without config neither a code nor an invite code is demanded.
     */
    public boolean emailVerifyRequired;
    public boolean phoneVerifyRequired;
    public boolean inviteCodeRequired;
    /**
     * 是否是邮箱注册模式
     */
    public boolean emailMode;

    /**
     * Set on the first focus gain that gets past the guard in onWindowFocusChanged, so the
     * clipboard is read at most once per activity instance.
     */
    public boolean clipboardChecked = false;

    @Override
    public final boolean checkLaunchState(Bundle savedInstanceState) {
        // The parent's launch check runs first, and a false from it is passed on unchanged before
        // any extras are read.
        if (!super.checkLaunchState(savedInstanceState)) {
            return false;
        }
        Bundle extras = getIntent().getExtras();
        // Without extras the screen closes itself. If extras exist but lack the flag,
        // Bundle.getBoolean returns false and the screen works in register mode.
        if (extras == null) {
            finish();
            return false;
        }
        bindMode = extras.getBoolean(IS_BIND_EXTRA);
        return true;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        emailTab = findViewById(R.id.tab_email);
        phoneTab = findViewById(R.id.tab_phone);
        emailInput = findViewById(R.id.input_email);
        phoneInput = findViewById(R.id.input_phone);
        formLayout = findViewById(R.id.layout_login_form);
        verifyCodeInput = findViewById(R.id.input_verify_code);
        sendCodeView = findViewById(R.id.btn_send_code);
        passwordInput = findViewById(R.id.input_password);
        inviteCodeInput = findViewById(R.id.input_invite_code);
        backText = findViewById(R.id.txt_back);
        submitButton = findViewById(R.id.btn_submit);

        // Config may be absent; every flag below then falls back to false, and the layout code
        // further down takes its no-config path.
        ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        emailVerifyRequired = config != null && config.isIs_email_verify();
        phoneVerifyRequired = config != null && config.isIs_phone_verify();
        inviteCodeRequired = config != null && config.isIs_invite_force();

        // The invite hint changes to the forced wording when the server requires an invite code,
        // and the field is hidden entirely in bind mode.
        inviteCodeInput.setHint(inviteCodeRequired ? R.string._RegisterActivity_inviteCodeHintForce :
                R.string.code_input_hint_invite_code);
        inviteCodeInput.setVisibility(bindMode ? View.GONE : View.VISIBLE);

        // Each input gets its own watcher instance, told apart by an index from 0 to 4 in the
        // order email, phone, code, password, invite.
        emailInput.addTextChangedListener(new RegisterTextWatcher(this, 0));
        phoneInput.addTextChangedListener(new RegisterTextWatcher(this, 1));
        verifyCodeInput.addTextChangedListener(new RegisterTextWatcher(this, 2));
        passwordInput.addTextChangedListener(new RegisterTextWatcher(this, 3));
        inviteCodeInput.addTextChangedListener(new RegisterTextWatcher(this, 4));

        // All five clickable views share this activity as listener; onThrottleClick tells them
        // apart by view id.
        emailTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        backText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (config != null) {
            // Phone registration disabled means email-only mode, and the email flag is not
            // consulted in this branch. Otherwise the phone tab is shown, and the email flag
            // chooses between phone-only and both tabs.
            if (!config.isIs_phone_register()) {
                // 仅邮箱注册
                phoneTab.setVisibility(View.GONE);
                emailTab.setVisibility(View.VISIBLE);
                // With the phone tab gone, the email tab gets a 28 dp start margin and email mode
                // is forced on, so the styling is applied even before any click.
                CommonUtils.setMarginStartDp(emailTab, 28.0F);
                switchMode(true, true);
            } else {
                phoneTab.setVisibility(View.VISIBLE);
                if (!config.isIs_email_register()) {
                    // 仅手机号注册
                    emailTab.setVisibility(View.GONE);
                    // In phone-only mode the phone tab is pinned to the start guideline, its
                    // end-to-start link is cleared with -1 (the ConstraintLayout unset value), and
                    // it gets a 106 dp bottom margin.
                    var lp = (ConstraintLayout.LayoutParams) phoneTab.getLayoutParams();
                    lp.startToStart = R.id.startGuideline;
                    lp.endToStart = -1;
                    lp.bottomMargin = AutoDisposeHelper.dpToPx(106.0F);
                    phoneTab.setLayoutParams(lp);
                    switchMode(false, true);
                } else {
                    // When both modes are offered, a layout listener with index 0 is attached, and
                    // the phone tab is chained to the start of the email tab with its start link
                    // and bottom margin cleared. Phone mode is active first.
                    emailTab.setVisibility(View.VISIBLE);
                    // 都支持
                    phoneTab.getViewTreeObserver().addOnGlobalLayoutListener(
                            new RegisterLayoutListener(this, 0));

                    var lp = (ConstraintLayout.LayoutParams) phoneTab.getLayoutParams();
                    lp.startToStart = -1;
                    lp.endToStart = R.id.tab_email;
                    lp.bottomMargin = 0;
                    phoneTab.setLayoutParams(lp);
                    switchMode(false, true);
                }
            }
            // Returning here keeps the no-config fallback below from overriding the layout chosen
            // above.
            return;
        }

        // The no-config fallback uses the same two-tab layout as the both-supported case, but
        // attaches the layout listener with index 1 instead of 0.
        phoneTab.setVisibility(View.VISIBLE);
        emailTab.setVisibility(View.VISIBLE);
        phoneTab.getViewTreeObserver().addOnGlobalLayoutListener(new RegisterLayoutListener(this, 1));

        var lp = (ConstraintLayout.LayoutParams) phoneTab.getLayoutParams();
        lp.startToStart = -1;
        lp.endToStart = R.id.tab_email;
        lp.bottomMargin = 0;
        phoneTab.setLayoutParams(lp);
        switchMode(false, true);
    }

    /**
     * forceUpdate skips the same-mode shortcut. initViews needs it because emailMode starts false,
     * so an unforced switch to phone mode at startup would return before styling anything.
     */
    public final void switchMode(boolean email, boolean forceUpdate) {
        // Tab clicks pass forceUpdate false, so tapping the tab that is already active does
        // nothing.
        if (emailMode == email && !forceUpdate) {
            return;
        }
        emailMode = email;
        // The active tab is drawn at 22 sp in black, and the inactive one at 18 sp in the bright
        // gray color. Only the active mode's contact input stays visible.
        if (email) {
            emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            emailTab.setTextColor(Color.BLACK);
            emailInput.setVisibility(View.VISIBLE);

            phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            phoneTab.setTextColor(ContextCompat.getColor(this, R.color.gray_txt_bright));
            phoneInput.setVisibility(View.GONE);
            // formLayout follows the verification requirement of the active mode only. Switching
            // from email to phone can therefore show or hide it even when the server flags differ.
            formLayout.setVisibility(emailVerifyRequired ? View.VISIBLE : View.GONE);
        } else {
            emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            emailTab.setTextColor(ContextCompat.getColor(this, R.color.gray_txt_bright));
            emailInput.setVisibility(View.GONE);

            phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            phoneTab.setTextColor(Color.BLACK);
            phoneInput.setVisibility(View.VISIBLE);
            formLayout.setVisibility(phoneVerifyRequired ? View.VISIBLE : View.GONE);
        }
        // The visible fields have just changed, so submit enablement is recomputed against the new
        // mode's fields.
        updateSubmitEnabled();
    }

    /**
     * Submit is enabled only when the active contact field and the password are filled, the code
     * is filled if required, and the invite code is filled if forced outside bind mode. Fields of
     * the inactive mode are ignored.
     */
    public final void updateSubmitEnabled() {
        // Example: phone mode, no phone verification, invite forced and not bind mode. Submit then
        // needs phone, password and invite code, and an empty code field is ignored; in bind mode
        // the same screen needs only phone and password.
        submitButton.setEnabled(emailMode ?
                !ExceptionFactory.isEmpty(emailInput) && (!emailVerifyRequired || !ExceptionFactory.isEmpty(verifyCodeInput)) && !ExceptionFactory.isEmpty(passwordInput) && (!inviteCodeRequired || bindMode || !ExceptionFactory.isEmpty(inviteCodeInput)) :
                !ExceptionFactory.isEmpty(phoneInput) && (!phoneVerifyRequired || !ExceptionFactory.isEmpty(verifyCodeInput)) && !ExceptionFactory.isEmpty(passwordInput) && (!inviteCodeRequired || bindMode || !ExceptionFactory.isEmpty(inviteCodeInput))
        );
    }

    @Override
    public void onClick(View v) {
        // The view is handed to ExceptionFactory.dispatchClick together with this listener; the
        // per-view handling is in onThrottleClick.
        ExceptionFactory.dispatchClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        // Ids are compared one by one. Unknown ids fall through without effect, and tab ids only
        // switch mode without forcing a restyle.
        int id = v.getId();
        if (id == R.id.tab_email) {
            switchMode(true, false);
        } else if (id == R.id.tab_phone) {
            switchMode(false, false);
        } else if (id == R.id.btn_send_code) {
            // Sending a code only checks the contact field of the active mode. Password and invite
            // code play no part until submit.
            if (emailMode) {
                String emailAddr = ExceptionFactory.getText(emailInput);
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", emailAddr)) {
                    ServiceLocator.get(ErrorHandler.class);
                    ErrorHandler.showToastRes(R.string.login_invalidEmail);
                    return;
                }
                CommonRepository.getInstance();
                // The request Single is moved to the main thread. An ActionHandler runs when it is
                // subscribed and a ResultAction runs when it ends by success, error or disposal,
                // and results are delivered on the main thread again.
                Single codeSingle = CommonRepository.requestEmailCode(emailAddr).observeOn(AndroidSchedulers.mainThread());
                ActionHandler errorAction = new ActionHandler(26);
                Single errorSingle = codeSingle.doOnSubscribe(errorAction);
                ResultAction resultFunction = new ResultAction(0);
                Single resultSingle = errorSingle.doFinally(resultFunction).observeOn(AndroidSchedulers.mainThread());
                Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
                // AutoDispose ties the subscription to ON_DESTROY, so a reply arriving after the
                // activity is destroyed reaches neither callback.
                AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), destroyEvent));
                // Variant 0 handles the email-code success. The other chains use 1 for the phone
                // code, 2 for bind email, 3 for phone registration, 4 for email registration and 5
                // for bind phone.
                RegisterResultCallback callback = new RegisterResultCallback(this, 0);
                ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
                Objects.requireNonNull(errorHandler);
                // Errors go to the shared ErrorHandler through an ActionDispatcher with selector
                // 9, and requireNonNull fails fast if the locator returned none.
                ActionDispatcher errorConsumer = new ActionDispatcher(errorHandler, 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, errorConsumer);
                // A NullPointerException from subscribing is rethrown as it is, while any other
                // Throwable is wrapped by ExceptionFactory.wrap with the message "subscribeActual
                // failed"; this same block ends all six chains.
                try {
                    ((SingleSubscribeProxy) resultSingle.as(scopeProvider)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                }
            } else {
                // Spaces are removed before checking, so "138 0000 0000" becomes "13800000000".
                // The pattern then requires exactly eleven digits with a leading 1.
                String pn = phoneInput.getText().toString().replace(" ", "");
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^[1]\\d{10}$", pn)) {
                    ServiceLocator.get(ErrorHandler.class);
                    ErrorHandler.showToastRes(R.string.login_invalidPhone);
                    return;
                }
                CommonRepository.getInstance();
                Single codeSingle = CommonRepository.requestPhoneCode(pn).observeOn(AndroidSchedulers.mainThread());
                ActionHandler errorAction = new ActionHandler(26);
                Single errorSingle = codeSingle.doOnSubscribe(errorAction);
                ResultAction resultFunction = new ResultAction(0);
                Single resultSingle = errorSingle.doFinally(resultFunction).observeOn(AndroidSchedulers.mainThread());
                Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
                AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), destroyEvent));
                // Apart from the endpoint and callback variant 1, this chain is built the same way
                // as the email-code chain above.
                RegisterResultCallback callback = new RegisterResultCallback(this, 1);
                ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
                Objects.requireNonNull(errorHandler);
                ActionDispatcher errorConsumer = new ActionDispatcher(errorHandler, 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, errorConsumer);
                try {
                    ((SingleSubscribeProxy) resultSingle.as(scopeProvider)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                }
            }
        } else if (id == R.id.txt_back) {
            // Back simply closes the screen; no request in flight is cancelled here other than
            // through the ON_DESTROY disposal.
            finish();
        } else if (id == R.id.btn_submit) {
            if (emailMode) {
                String emailAddr = ExceptionFactory.getText(emailInput);
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", emailAddr)) {
                    ServiceLocator.get(ErrorHandler.class);
                    ErrorHandler.showToastRes(R.string.login_invalidEmail);
                    return;
                }
                // The code is null, not empty, when email verification is off; the bind path
                // relies on that null to leave verify_code out of its parameters.
                String verifyCode = emailVerifyRequired ? ExceptionFactory.getText(verifyCodeInput) : null;
                String password = ExceptionFactory.getText(passwordInput);
                // The password rule lives in PatternUtil.isValid, and a failure stops submission
                // with a toast before any domain filtering or network call.
                if (!PatternUtil.isValid(password)) {
                    ServiceLocator.get(ErrorHandler.class);
                    ErrorHandler.showToastRes(R.string.register_invalidPassword);
                    return;
                }
                // The invite code is read even in bind mode, but only the register path passes it
                // on.
                String inviteCode = ExceptionFactory.getText(inviteCodeInput);
                // 邮箱地址检查
                ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
                // Domain filtering applies only when server config exists and only to email
                // submissions; phone submissions skip it.
                if (config != null) {
                    // Mode 2 rejects listed domains, mode 1 accepts only listed domains, and any
                    // other value applies no filter.
                    switch (config.getMail_filter_mode()) {
                        case 2:
                            // The regex check above guarantees an "@", so the split yields two
                            // parts. The domain is everything after the first "@".
                            String[] parts = emailAddr.split("@", 2);
                            String domain = parts[1];
                            for (String e : config.getMail_filter_list()) {
                                if (e.equalsIgnoreCase(domain)) {
                                    ServiceLocator.get(ErrorHandler.class);
                                    String message = StringUtils.format(getString(R.string.register_mailNotAllowed), domain);
                                    ErrorHandler.showToast(message);
                                    return;
                                }
                            }
                            break;
                        case 1:
                            parts = emailAddr.split("@", 2);
                            domain = parts[1];
                            // allow starts false, so in mode 1 an empty filter list rejects every
                            // email domain.
                            boolean allow = false;
                            for (String e : config.getMail_filter_list()) {
                                if (e.equalsIgnoreCase(domain)) {
                                    allow = true;
                                    break;
                                }
                            }
                            if (!allow) {
                                ServiceLocator.get(ErrorHandler.class);
                                String message = StringUtils.format(getString(R.string.register_mailNotAllowed), domain);
                                ErrorHandler.showToast(message);
                                return;
                            }
                            break;
                        default:
                    }
                }

                // Bind mode uses the bindEmail endpoint instead of the account registration task,
                // and the invite code is not sent.
                if (bindMode) {
                    ApiClient apiClient = ApiClient.getInstance();
                    HashMap params = new HashMap<>();
                    params.put("email", emailAddr);
                    params.put("password", password);
                    // verify_code is added only when email verification was required, because
                    // verifyCode is non-null only in that case.
                    if (verifyCode != null) {
                        params.put("verify_code", verifyCode);
                    }
                    ApiRequest request = new ApiRequest("/api/user/bindEmail");
                    request.params = params;
                    Single bindSingle = request.createServiceAsync(BindEmailBean.class).observeOn(AndroidSchedulers.mainThread());
                    // After a successful bind, the response is flat-mapped through a
                    // ContactInfoUpdater built with the email and selector 0; the phone path uses
                    // selector 1.
                    ContactInfoUpdater updater = new ContactInfoUpdater(apiClient, emailAddr, 0);
                    Single updatedSingle = bindSingle.flatMap(updater).observeOn(AndroidSchedulers.mainThread());
                    ActionHandler errorAction = new ActionHandler(26);
                    Single errorSingle = updatedSingle.doOnSubscribe(errorAction);
                    ResultAction resultFunction = new ResultAction(0);
                    Single resultSingle = errorSingle.doFinally(resultFunction).observeOn(AndroidSchedulers.mainThread());
                    Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
                    AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), destroyEvent));
                    // Bind-email results go to callback variant 2.
                    RegisterResultCallback callback = new RegisterResultCallback(this, 2);
                    ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
                    Objects.requireNonNull(errorHandler);
                    ActionDispatcher errorConsumer = new ActionDispatcher(errorHandler, 9);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, errorConsumer);
                    try {
                        ((SingleSubscribeProxy) resultSingle.as(scopeProvider)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                    }
                } else {
                    // Registration runs a RegisterTask through AccountApi. Its last argument is 1
                    // for email here and 0 for the phone path.
                    AccountApi accountApi = AccountApi.getInstance();
                    RegisterTask task = new RegisterTask(accountApi, emailAddr, password, verifyCode, inviteCode, 1);
                    Single registerSingle = accountApi.execute(task).observeOn(AndroidSchedulers.mainThread());
                    ActionHandler errorAction = new ActionHandler(26);
                    Single errorSingle = registerSingle.doOnSubscribe(errorAction);
                    ResultAction resultFunction = new ResultAction(0);
                    Single resultSingle = errorSingle.doFinally(resultFunction).observeOn(AndroidSchedulers.mainThread());
                    Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
                    AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), destroyEvent));
                    // Email registration results go to callback variant 4.
                    RegisterResultCallback callback = new RegisterResultCallback(this, 4);
                    ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
                    Objects.requireNonNull(errorHandler);
                    ActionDispatcher errorConsumer = new ActionDispatcher(errorHandler, 9);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, errorConsumer);
                    try {
                        ((SingleSubscribeProxy) resultSingle.as(scopeProvider)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                    }
                }
            } else {
                // Phone submit repeats the phone format check from send-code but has no
                // domain-style filtering step.
                String pn = phoneInput.getText().toString().replace(" ", "");
                Pattern pattern = PatternUtil.PATTERN;
                if (!AppContext.matches("^[1]\\d{10}$", pn)) {
                    ServiceLocator.get(ErrorHandler.class);
                    ErrorHandler.showToastRes(R.string.login_invalidPhone);
                    return;
                }
                String verifyCode = phoneVerifyRequired ? ExceptionFactory.getText(verifyCodeInput) : null;
                String password = ExceptionFactory.getText(passwordInput);
                if (!PatternUtil.isValid(password)) {
                    ServiceLocator.get(ErrorHandler.class);
                    ErrorHandler.showToastRes(R.string.register_invalidPassword);
                    return;
                }
                String inviteCode = ExceptionFactory.getText(inviteCodeInput);
                // Phone bind posts phone, password and the optional verify_code to the bindPhone
                // endpoint.
                if (bindMode) {
                    ApiClient apiClient = ApiClient.getInstance();
                    HashMap params = new HashMap<>();
                    params.put("phone", pn);
                    params.put("password", password);
                    if (verifyCode != null) {
                        params.put("verify_code", verifyCode);
                    }
                    ApiRequest request = new ApiRequest("/api/user/bindPhone");
                    request.params = params;
                    Single bindSingle = request.createServiceAsync(BindPhoneBean.class).observeOn(AndroidSchedulers.mainThread());
                    // The bound phone number, already stripped of spaces, is passed on to the
                    // updater with selector 1.
                    ContactInfoUpdater updater = new ContactInfoUpdater(apiClient, pn, 1);
                    Single updatedSingle = bindSingle.flatMap(updater).observeOn(AndroidSchedulers.mainThread());
                    ActionHandler errorAction = new ActionHandler(26);
                    Single errorSingle = updatedSingle.doOnSubscribe(errorAction);
                    ResultAction resultFunction = new ResultAction(0);
                    Single resultSingle = errorSingle.doFinally(resultFunction).observeOn(AndroidSchedulers.mainThread());
                    Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
                    AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), destroyEvent));
                    // Bind-phone results go to callback variant 5.
                    RegisterResultCallback callback = new RegisterResultCallback(this, 5);
                    ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
                    Objects.requireNonNull(errorHandler);
                    ActionDispatcher errorConsumer = new ActionDispatcher(errorHandler, 9);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, errorConsumer);
                    try {
                        ((SingleSubscribeProxy) resultSingle.as(scopeProvider)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                    }
                } else {
                    // The phone registration task takes the stripped number and selector 0.
                    AccountApi accountApi = AccountApi.getInstance();
                    RegisterTask task = new RegisterTask(accountApi, pn, password, verifyCode, inviteCode, 0);
                    Single registerSingle = accountApi.execute(task).observeOn(AndroidSchedulers.mainThread());
                    ActionHandler errorAction = new ActionHandler(26);
                    Single errorSingle = registerSingle.doOnSubscribe(errorAction);
                    ResultAction resultFunction = new ResultAction(0);
                    Single resultSingle = errorSingle.doFinally(resultFunction).observeOn(AndroidSchedulers.mainThread());
                    Lifecycle.Event destroyEvent = Lifecycle.Event.ON_DESTROY;
                    AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), destroyEvent));
                    // Phone registration results go to callback variant 3.
                    RegisterResultCallback callback = new RegisterResultCallback(this, 3);
                    ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
                    Objects.requireNonNull(errorHandler);
                    ActionDispatcher errorConsumer = new ActionDispatcher(errorHandler, 9);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, errorConsumer);
                    try {
                        ((SingleSubscribeProxy) resultSingle.as(scopeProvider)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                    }
                }
            }
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        // The toolbar view is reported to the base class as the view that takes the bottom inset.
        return R.id._RegisterActivity_toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public final int getTopInsetViewId() {
        // The back-button view is reported to the base class as the view that takes the top inset.
        return R.id.toolbarBack;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent below returns the new intent rather than the
        // one that started the activity.
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        bindMode = extras.getBoolean(IS_BIND_EXTRA);
        // The null check covers a new intent arriving before initViews has assigned the views.
        if (inviteCodeInput != null) {
            inviteCodeInput.setVisibility(bindMode ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The clipboard is checked only on a focus gain, never in bind mode, and only once.
        if (!hasFocus || bindMode || clipboardChecked) {
            return;
        }
        // The flag is set before reading, so a clipboard without an invite code is not checked
        // again on later focus changes.
        clipboardChecked = true;
        // A found code replaces the field's text, which fires the watcher attached to that field
        // in initViews.
        var inviteCode = ClipboardUtil.readInviteCode();
        if (inviteCode == null) {
            // 未检测到受邀数据
            return;
        }
        // 有受邀数据，需要获取当前页面邀请码的编辑框，然后设置
        inviteCodeInput.setText(inviteCode);
    }
}
