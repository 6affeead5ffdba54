/*
 * Login page that holds both forms on one screen and switches between them. smsMode records which
 * form is shown. switchMode restyles the tabs, shows one set of inputs and hides the other, then
 * anchors the login button under the lowest visible element. onThrottleClick handles tab taps, the
 * password visibility toggle, SMS code requests, the navigation links and the login button,
 * validating input before it calls the inherited login methods. updateLoginButton applies the
 * emptiness rule for whichever form is current.
 */
package app.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.login.LoginActivity;
import com.calvenia.vpn.util.PatternUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.account.ActionHandler;
import app.account.CommonRepository;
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
import widget.ResultAction;
import listener.ThrottleClickListener;

public final class LoginModePage extends LoginBasePage implements ThrottleClickListener {
    /**
     * False means the account-and-password form. It starts false, so the first switchMode call
     * that asks for that form must pass force, or its styling is never applied.
     */
    public boolean smsMode;

    public LoginModePage(LoginActivity activity, PageOwner host, ConfigBean config) {
        super(activity, host, config);
    }

    /**
     * Does nothing when the requested form is already current, unless force is true. Otherwise it
     * sets smsMode before touching any view, so updateLoginButton at the end reads the new mode.
     */
    public final void switchMode(boolean showPhone, boolean force) {
        if (smsMode == showPhone && !force) {
            return;
        }
        smsMode = showPhone;
        int anchorId;
        // The active tab is drawn at 22dp in black, and the inactive one at 18dp in the purple
        // color resource.
        if (showPhone) {
            TextView textView = passwordTab;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.purple));
            accountField.setVisibility(View.GONE);
            passwordPanel.setVisibility(View.GONE);
            TextView textView1 = smsTab;
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            textView1.setTextColor(Color.BLACK);
            phoneField.setVisibility(View.VISIBLE);
            smsPanel.setVisibility(View.VISIBLE);
            // The register and forget links belong only to the password form, so the phone form
            // hides both.
            registerLink.setVisibility(View.GONE);
            forgetLink.setVisibility(View.GONE);
            anchorId = R.id.cl_sms_container;
        } else {
            TextView textView = passwordTab;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            textView.setTextColor(Color.BLACK);
            accountField.setVisibility(View.VISIBLE);
            passwordPanel.setVisibility(View.VISIBLE);
            TextView textView1 = smsTab;
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView1.setTextColor(ContextCompat.getColor(activity, R.color.purple));
            phoneField.setVisibility(View.GONE);
            smsPanel.setVisibility(View.GONE);
            // With a null config, both links stay hidden. Register shows if email or phone
            // registration is enabled; forget shows if account login is enabled.
            boolean registerAvailable = config != null
                    && (config.isIs_email_register() || config.isIs_phone_register());
            boolean accountAvailable = config != null && config.isIs_account_login();
            registerLink.setVisibility(registerAvailable ? View.VISIBLE : View.GONE);
            forgetLink.setVisibility(accountAvailable ? View.VISIBLE : View.GONE);
            // The button goes under the lowest visible item. With both registration flags off and
            // account login on, register is hidden, forget is shown, and the button sits below
            // tv_forget; with neither link shown, it sits below the password container.
            anchorId = registerAvailable
                    ? R.id.tv_register
                    : accountAvailable ? R.id.tv_forget : R.id.cl_password_container;
        }
        // Only topToBottom changes, and setLayoutParams is called again so that the new constraint
        // is applied to the layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) loginButton.getLayoutParams();
        params.topToBottom = anchorId;
        loginButton.setLayoutParams(params);
        // Each form has different fields that decide whether the button is enabled, so the button
        // state is recomputed after every switch.
        updateLoginButton();
    }

    /**
     * Enables login only when ExceptionFactory.isEmpty reports neither field of the current form
     * empty: phone and code in SMS mode, account and password otherwise.
     */
    public final void updateLoginButton() {
        if (smsMode) {
            loginButton.setEnabled(!ExceptionFactory.isEmpty(phoneField) && !ExceptionFactory.isEmpty(smsCodeField));
        } else {
            loginButton.setEnabled(!ExceptionFactory.isEmpty(accountField)
                    && !ExceptionFactory.isEmpty(passwordField));
        }
    }

    @Override
    public final void onClick(View view) {
        ExceptionFactory.dispatchClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        int id = view.getId();
        // Tab taps pass force as false, so tapping the tab already shown changes nothing.
        if (id == R.id.tv_password_tab) {
            switchMode(false, false);
        } else if (id == R.id.tv_sms_tab) {
            switchMode(true, false);
        } else if (id == R.id.iv_toggle_password) {
            togglePasswordView.setSelected(!togglePasswordView.isSelected());
            passwordField.setTransformationMethod(togglePasswordView.isSelected()
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            Editable text = passwordField.getText();
            if (text != null) {
                Selection.setSelection(text, text.length());
            }
        } else if (id == R.id.tv_countdown) {
            // Spaces are stripped before the 11-digit check, and an invalid number gets a toast
            // with no request made.
            String phoneText = phoneField.getText().toString().replace(" ", "");
            if (!AppContext.matches("^[1]\\d{10}$", phoneText)) {
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class))
                        .showToastRes(R.string.tips_enter_correct_phone_num);
                return;
            }
            Single observeOn = CommonRepository.getInstance().requestPhoneCode(phoneText)
                    .observeOn(AndroidSchedulers.mainThread());
            ActionHandler handler = new ActionHandler(26);
            Single mapped = observeOn.doOnSubscribe(handler);
            ResultAction retryPolicy = new ResultAction(0);
            Single observable = mapped.doFinally(retryPolicy)
                    .observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter autoDispose = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY));
            // The success consumer gets this page and 0, while errors go to the shared
            // ErrorHandler through an ActionDispatcher.
            DispatchingCallback onSuccess = new DispatchingCallback(this, 0);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            try {
                ((SingleSubscribeProxy) observable.as(autoDispose)).subscribe(observer);
            } catch (NullPointerException e) {
                // A NullPointerException during subscribe is rethrown as is; any other Throwable
                // is wrapped by ExceptionFactory.createException.
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.createException(e, "subscribeActual failed", e);
            }
        } else if (id == R.id.tv_register) {
            openRegister();
        } else if (id == R.id.tv_forget) {
            openForgetPassword();
        } else if (id == R.id.bt_login) {
            if (smsMode) {
                String phoneText = phoneField.getText().toString().replace(" ", "");
                if (!AppContext.matches("^[1]\\d{10}$", phoneText)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class))
                            .showToastRes(R.string.tips_enter_correct_phone_num);
                    return;
                }
                // The SMS code is only trimmed; updateLoginButton keeps the button disabled while
                // the code field is reported empty.
                String code = smsCodeField.getText().toString().trim();
                loginWithSms(phoneText, code);
            } else {
                // All spaces are removed before the emptiness check, so an account field holding
                // only spaces counts as empty.
                String account = accountField.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(account)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class))
                            .showToastRes(R.string.tips_input_cannot_empty);
                    return;
                }
                String password = ExceptionFactory.textOf(passwordField);
                if (!PatternUtil.isValid(password)) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class))
                            .showToastRes(R.string.tips_password_error);
                    return;
                }
                loginWithPassword(account, password);
            }
        }
    }
}
