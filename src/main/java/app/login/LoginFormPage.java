/*
 * Login page that serves one fixed form, chosen at construction: mode 0 handles account and
 * password, and any other value handles phone and SMS code. Clicks arrive through onClick, are
 * passed to ExceptionFactory.dispatchClick, and land in onThrottleClick. That method validates the
 * inputs and calls the inherited login, code-request or navigation methods, and invalid input ends
 * in a toast from the shared ErrorHandler. The two update methods set the login button's enabled
 * state, one for each form.
 */
package app.login;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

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

public final class LoginFormPage extends LoginBasePage implements ThrottleClickListener {
    // 0: account and password form, otherwise phone and SMS code form
    public final int mode;

    public LoginFormPage(LoginActivity activity, PageOwner pageOwner, ConfigBean config, int mode) {
        super(activity, pageOwner, config);
        this.mode = mode;
    }

    /**
     * Enables login only when ExceptionFactory.isEmpty reports neither the account field nor the
     * password field empty; PasswordInputWatcher calls this after each edit.
     */
    public void updatePasswordButton() {
        loginButton.setEnabled(!ExceptionFactory.isEmpty(accountField)
            && !ExceptionFactory.isEmpty(passwordField));
    }

    public void updateSmsButton() {
        loginButton.setEnabled(!ExceptionFactory.isEmpty(phoneField)
            && !ExceptionFactory.isEmpty(smsCodeField));
    }

    @Override
    public final void onClick(View view) {
        ExceptionFactory.dispatchClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        int id = view.getId();
        switch (mode) {
            case 0: {
                if (id == R.id.iv_toggle_password) {
                    // Selected means the password is shown as plain text. The toggle flips first,
                    // the new state then picks the transformation, and after that the cursor is
                    // put back at the end of the text.
                    togglePasswordView.setSelected(!togglePasswordView.isSelected());
                    passwordField.setTransformationMethod(togglePasswordView.isSelected()
                            ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
                    Editable text = passwordField.getText();
                    if (text != null) {
                        Selection.setSelection(text, text.length());
                    }
                } else if (id == R.id.tv_register) {
                    openRegister();
                } else if (id == R.id.tv_forget) {
                    openForgetPassword();
                } else if (id == R.id.bt_login) {
                    // Every space is removed, not only the leading and trailing ones, so "ab c" is
                    // sent as "abc", and a field holding only spaces becomes empty and gets the
                    // cannot-be-empty toast.
                    String account = accountField.getText().toString().replace(" ", "");
                    int messageRes;
                    if (TextUtils.isEmpty(account)) {
                        messageRes = R.string.tips_input_cannot_empty;
                    } else {
                        String password = ExceptionFactory.textOf(passwordField);
                        // Only a password that PatternUtil.isValid accepts reaches
                        // loginWithPassword; any other password gets the password-error toast.
                        if (PatternUtil.isValid(password)) {
                            loginWithPassword(account, password);
                            return;
                        }
                        messageRes = R.string.tips_password_error;
                    }
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).showToastRes(messageRes);
                }
                // Ids that the password form does not handle are ignored.
                return;
            }
            default: {
                // In this branch each successful path returns, and any view other than the
                // countdown or the login button returns early. So the phone-number toast after the
                // if-else is reached only when a phone check fails.
                if (id == R.id.tv_countdown) {
                    String phoneText = phoneField.getText().toString().replace(" ", "");
                    // The pattern needs exactly 11 digits starting with 1 once spaces are
                    // stripped. "1 2345 678 901" becomes "12345678901" and passes; a 10-digit
                    // number, or one containing a dash, fails.
                    if (AppContext.matches("^[1]\\d{10}$", phoneText)) {
                        Single observeOn = CommonRepository.getInstance().requestPhoneCode(phoneText)
                                .observeOn(AndroidSchedulers.mainThread());
                        ActionHandler handler = new ActionHandler(26);
                        Single mapped = observeOn.doOnSubscribe(handler);
                        ResultAction retryPolicy = new ResultAction(0);
                        Single observable = mapped.doFinally(retryPolicy)
                                .observeOn(AndroidSchedulers.mainThread());
                        AutoDisposeConverter autoDispose = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY));
                        // The success consumer is built with 1 here, where LoginModePage passes 0.
                        DispatchingCallback onSuccess = new DispatchingCallback(this, 1);
                        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                        try {
                            ((SingleSubscribeProxy) observable.as(autoDispose)).subscribe(observer);
                            return;
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw ExceptionFactory.createException(e, "subscribeActual failed", e);
                        }
                    }
                } else {
                    if (id != R.id.bt_login) {
                        return;
                    }
                    String phoneText = phoneField.getText().toString().replace(" ", "");
                    if (AppContext.matches("^[1]\\d{10}$", phoneText)) {
                        // The code is only trimmed here. updateSmsButton enables login only when
                        // the code field is not reported empty.
                        loginWithSms(phoneText, smsCodeField.getText().toString().trim());
                        return;
                    }
                }
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class))
                        .showToastRes(R.string.tips_enter_correct_phone_num);
                return;
            }
        }
    }
}
