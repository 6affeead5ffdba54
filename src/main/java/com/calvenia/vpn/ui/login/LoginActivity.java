/*
 * Login screen whose form is chosen from server config flags: a combined account/phone page, an
 * account-only or phone-only form page, or a plain page when no form applies. A Google sign-in
 * image is added only when the config allows it and Play Services report success. The isBind flag
 * is read from intent extras both on launch and on every new intent. cancelLogin and finishLogin
 * settle all login requests waiting in SessionWatcher, set the activity result, and close the
 * screen.
 */
package com.calvenia.vpn.ui.login;

import app.login.TextChangeWatcher;
import app.login.LoginModePage;
import app.login.LoginFormPage;
import app.login.PageOwner;
import app.login.LoginBasePage;
import app.login.PlainLoginPage;
import app.listeners.LayoutListener;
import app.login.PasswordInputWatcher;
import app.login.PhoneInputWatcher;

import homeui.BackCallback;

import app.datacenter.store.ServerConfigStore;

import app.account.CommonRepository;

import app.util2.CommonUtils;

import app.activity.InitGuardActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.common.CommonNavView;

import app.core.AppContext;

import app.ui.login.LoginCallback;

import app.error.ApiException;

import app.ui.login2.LoginImageHider;
import app.ui.base.LoginBase;
import app.ui.login2.LoginClickListener;

import util.ExceptionFactory;

import java.util.ArrayList;
import java.util.LinkedList;


import io.reactivex.SingleEmitter;

import com.google.android.gms.common.GoogleApiAvailabilityLight;


import androidx.activity.result.ActivityResultLauncher;

import app.popup.SessionWatcher;


public class LoginActivity extends InitGuardActivity implements PageOwner, LoginBase.LoginCallbacks {

    public static final String EXTRA_IS_BIND;

    static {
        // The extra key is built from this class's fully qualified name plus ".isBind", so it
        // cannot clash with extras from other classes.
        EXTRA_IS_BIND = ExceptionFactory.concat(LoginActivity.class.getName(), ".isBind");
    }

    public CommonNavView navView;
    public ConstraintLayout formLayout;
    public LinearLayout footerLayout;
    public TextView footerText;

    public boolean isBind;

    @Override
    public final boolean checkLaunchState(Bundle savedInstanceState) {
        // Launch is refused when the base check fails or when no extras were passed. In the second
        // case the activity finishes itself first. An absent isBind key reads as false.
        if (!super.checkLaunchState(savedInstanceState)) return false;

        final Bundle args = getIntent().getExtras();
        if (args == null) {
            finish();
            return false;
        }
        isBind = args.getBoolean(EXTRA_IS_BIND);
        return true;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        this.navView = findViewById(R.id.login_nav);
        this.formLayout = findViewById(R.id.login_sign_layout);
        this.footerText = findViewById(R.id.login_footer_text);
        this.footerLayout = findViewById(R.id.login_footer_view);
        // The nav bar listener is LoginCallback code 1, and the result launcher below uses code 0
        // of the same class.
        this.navView.setListener(new LoginCallback(this, 1));

        getOnBackPressedDispatcher().addCallback(new BackCallback(this, 6));

        CommonRepository.getInstance();
        var config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;

        LoginBasePage loginPage;
        // Choice of page: a null config gives a plain page; account plus phone-code login gives
        // the mode page; account only gives form mode 0; phone code only gives form mode 1;
        // neither gives a plain page carrying the config.
        if (config == null) {
            loginPage = new PlainLoginPage(this, this, null);
        } else if (config.isIs_account_login()) {
            if (config.isIs_phone_code_login()) {
                LoginModePage page = new LoginModePage(this, this, config);
                loginPage = page;
                page.accountTitle.setVisibility(View.VISIBLE);
                {
                    // Re-anchors the account title's top and clears its bottom constraint (-1 is
                    // ConstraintLayout's unset value). The params must be set back on the view for
                    // the change to apply.
                    final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) page.accountTitle.getLayoutParams();
                    params.topToTop = 2131297100;
                    params.bottomToTop = -1;
                    page.accountTitle.setLayoutParams(params);
                }
                page.phoneTitle.setVisibility(View.VISIBLE);
                page.submitButton.setVisibility(View.VISIBLE);
                page.accountTitle.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(page, 0));

                // Each of the four inputs gets its own watcher code (0 to 3) on the same page, so
                // the page can tell which field changed.
                page.accountInput.addTextChangedListener(new TextChangeWatcher(page, 0));
                page.passwordInput.addTextChangedListener(new TextChangeWatcher(page, 1));
                page.phoneInput.addTextChangedListener(new TextChangeWatcher(page, 2));
                page.codeInput.addTextChangedListener(new TextChangeWatcher(page, 3));

                page.switchMode(false, true);
                page.accountTitle.setOnClickListener(page);
                page.phoneTitle.setOnClickListener(page);
                page.passwordToggle.setOnClickListener(page);
                page.sendCodeButton.setOnClickListener(page);
                page.registerButton.setOnClickListener(page);
                page.forgetButton.setOnClickListener(page);
                page.submitButton.setOnClickListener(page);
            } else {
                LoginFormPage page = new LoginFormPage(this, this, config, 0);
                loginPage = page;
                page.accountTitle.setVisibility(View.VISIBLE);
                {
                    final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) page.accountTitle.getLayoutParams();
                    // The reverse of the mode-page anchoring: the top constraint is cleared and
                    // the title's bottom is tied to the top of login_sign_space_top.
                    params.topToTop = -1;
                    params.bottomToTop = R.id.login_sign_space_top;
                    page.accountTitle.setLayoutParams(params);
                }
                page.accountTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                {
                    page.accountTitle.setTextColor(Color.BLACK);
                }
                page.accountInput.setVisibility(View.VISIBLE);
                page.accountLayout.setVisibility(View.VISIBLE);

                page.phoneTitle.setVisibility(View.GONE);
                page.phoneInput.setVisibility(View.GONE);
                page.phoneLayout.setVisibility(View.GONE);

                // The register button shows when either email or phone registration is allowed.
                // showForget repeats the account-login check that led into this branch.
                final boolean showAction = config.isIs_email_register() || config.isIs_phone_register();
                final boolean showForget = config.isIs_account_login();
                page.registerButton.setVisibility(showAction ? View.VISIBLE : View.GONE);
                page.forgetButton.setVisibility(showForget ? View.VISIBLE : View.GONE);
                {
                    page.submitButton.setVisibility(View.VISIBLE);
                    final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) page.submitButton.getLayoutParams();
                    // The submit button hangs below the lowest visible element. For example, with
                    // both register flags off and account login on, showAction is false and
                    // showForget is true, so submit sits below login_footer_action.
                    if (showAction) {
                        params.topToBottom = R.id.login_forget;
                    } else if (showForget) {
                        params.topToBottom = R.id.login_footer_action;
                    } else {
                        params.topToBottom = 2131296457;
                    }
                    page.submitButton.setLayoutParams(params);
                }

                page.accountInput.addTextChangedListener(new PasswordInputWatcher(page, 0));
                page.passwordInput.addTextChangedListener(new PasswordInputWatcher(page, 1));
                // Called once after the watchers are attached so the button state matches the
                // inputs before any typing.
                page.updatePasswordButton();

                page.passwordToggle.setOnClickListener(page);
                page.registerButton.setOnClickListener(page);
                page.forgetButton.setOnClickListener(page);
                page.submitButton.setOnClickListener(page);
            }
        } else if (config.isIs_phone_code_login()) {
            LoginFormPage page = new LoginFormPage(this, this, config, 1);
            loginPage = page;

            // Phone-only mode hides every account field, and the register and forget actions, and
            // makes the phone title the large black heading.
            page.accountTitle.setVisibility(View.GONE);
            page.accountInput.setVisibility(View.GONE);
            page.accountLayout.setVisibility(View.GONE);
            page.registerButton.setVisibility(View.GONE);
            page.forgetButton.setVisibility(View.GONE);

            page.phoneTitle.setVisibility(View.VISIBLE);
            {
                CommonUtils.setTopMargin(page.phoneTitle, 28f);
            }
            page.phoneTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            {
                page.phoneTitle.setTextColor(Color.BLACK);
            }
            page.phoneInput.setVisibility(View.VISIBLE);
            page.phoneLayout.setVisibility(View.VISIBLE);
            {
                page.submitButton.setVisibility(View.VISIBLE);
                final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) page.submitButton.getLayoutParams();
                params.topToBottom = 2131296440;
                page.submitButton.setLayoutParams(params);
            }

            page.phoneInput.addTextChangedListener(new PhoneInputWatcher(page, 0));
            page.codeInput.addTextChangedListener(new PhoneInputWatcher(page, 1));
            // As with the password form, the SMS button state is set once up front, since the
            // watchers only react to later edits.
            page.updateSmsButton();

            page.sendCodeButton.setOnClickListener(page);
            page.submitButton.setOnClickListener(page);
        } else {
            loginPage = new PlainLoginPage(this, this, config);
        }

        LoginBase externalLoginPage;
        if (config == null) {
            externalLoginPage = new LoginImageHider(this, this);
        } else if (config.isIs_google_login()
                && GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(AppContext.getApplication(), GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
            LoginClickListener googlePage = new LoginClickListener(this, this);
            externalLoginPage = googlePage;
            ((ImageView) externalLoginPage.firstImage).setVisibility(View.GONE);
            final ImageView image = (ImageView) externalLoginPage.secondImage;
            image.setVisibility(View.VISIBLE);
            {
                CommonUtils.setTopMargin(image, 0f);
            }
            image.setOnClickListener(googlePage);
        } else {
            externalLoginPage = new LoginImageHider(this, this);
        }

        // Footer rules: a plain page hides the form and footer text but keeps the footer layout. A
        // form with no Google option hides both footer parts and returns early. A form with Google
        // shows both.
        if (loginPage instanceof PlainLoginPage) {
            formLayout.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        } else {
            formLayout.setVisibility(View.VISIBLE);
            if (externalLoginPage instanceof LoginImageHider) {
                footerText.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                return;
            } else {
                footerText.setVisibility(View.VISIBLE);
            }
        }
        footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, and a field
     * initializer runs during construction, which meets that.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginCallback(this, 0));

    @Override
    public final int getBottomInsetViewId() {
        return R.id.app_toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.app_page_title;
    }

    public final void cancelLogin() {
        SessionWatcher watcher = SessionWatcher.getInstance();
        // Every pending request receives the same ApiException with code -1 and the localized
        // login-canceled message.
        ApiException error = new ApiException(getString(R.string.app_error_login_canceled), -0x01, null);
        watcher.pending = false;
        // fail every waiting login request
        LinkedList listeners = watcher.listeners;
        // The listeners are copied and the list cleared before any callback runs. Each emitter is
        // therefore notified once, and callbacks that touch the list do not disturb this loop.
        ArrayList<SingleEmitter> list = new ArrayList<>(listeners);
        listeners.clear();
        for (SingleEmitter emitter : list) {
            ((SingleEmitter) emitter).onError(error);
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * restartApp is passed unchanged as the success value to every waiting request, and RESULT_OK
     * then reports success to the caller before the screen closes.
     */
    public final void finishLogin(boolean restartApp) {
        SessionWatcher watcher = SessionWatcher.getInstance();
        watcher.pending = false;
        // complete every waiting login request
        LinkedList listeners = watcher.listeners;
        ArrayList<SingleEmitter> list = new ArrayList<>(listeners);
        listeners.clear();
        for (SingleEmitter emitter : list) {
            Boolean value = restartApp;
            ((SingleEmitter) emitter).onSuccess(value);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. The extras are then checked
        // with the same rule as at launch: missing extras finish the screen, and an absent key
        // sets isBind to false.
        setIntent(intent);

        final Bundle args = getIntent().getExtras();
        if (args == null) {
            finish();
            return;
        }
        isBind = args.getBoolean(EXTRA_IS_BIND);
    }

}
