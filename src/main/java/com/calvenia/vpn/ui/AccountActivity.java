/*
 * Renders the signed-in user's account screen (identity and contact, a traffic and expiry summary,
 * and rows leading to wallet, agent, password and logout) from cached stores, and keeps it current
 * through event buses. initViews binds the views, renders from the API config, self-info and
 * account-info stores, asks AccountManager to load the account, and only then registers with four
 * event buses. onViewDestroy unregisters from the same four. The @Subscribe handlers re-run the
 * update methods on the main thread when account data, config or login state changes. onResume
 * requests the balance each time the screen resumes. onClick forwards to
 * ExceptionFactory.dispatchClick, and onThrottleClick handles each clickable view by its id.
 */
package com.calvenia.vpn.ui;

import android.util.TypedValue;
import app.dispatch.ActionDispatcher;

import app.activity.InitGuardActivity;

import app.datacenter.store.ServerConfigStore;
import app.datacenter.store.AppConfig;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.text.StringUtils;



import app.core.AppContext;

import app.di.ServiceLocator;

import app.dialog.AlertDialogBuilder;



import app.holder.AccountExpiredEvent;
import app.holder.AccountInfoHolder;
import app.holder.AccountTrafficOverEvent;
import app.holder.ConfigHolder;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.holder.UserInfoHolder;

import app.startup.ErrorHandler;

import app.helper.AutoDisposeHelper;



import app.support.ExternalLinkOpener;

import app.network.ApiRequest;



import app.account.AccountApi;
import app.account.ApiClient;
import app.account.CommonRepository;
import app.account.VpnRepository;

import io.reactivex.schedulers.Schedulers;



import app.util.UrlUtils;

import app.event.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.ExceptionFactory;

import app.sync.AccountManager;

import app.util2.CommonUtils;

import listener.ThrottleClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.d_2;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.user.account.beans.BalanceBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.calvenia.vpn.util.ClipboardUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends InitGuardActivity implements ThrottleClickListener {

    public ConstraintLayout balanceRow;
    public TextView trafficText;
    public TextView trafficTotalText;
    public TextView expireText;
    public ConstraintLayout walletRow;
    public ConstraintLayout agentRow;
    public ConstraintLayout setPasswordRow;
    public ConstraintLayout changePasswordRow;
    public LinearLayout logoutRow;
    public TextView accountText;
    public TextView contactText;
    public TextView vipLabel;
    /**
     * Set once in initViews from the API config's is_account_login flag and read by
     * updateSetPasswordVisibility. It is separate from AccountApi's loggedIn, which drives
     * updateAccountVisibility.
     */
    public boolean loggedIn;

    @Override
    public final int getLayoutId() {
        return 2131492896;
    }

    @Override
    public final int getBottomInsetViewId() {
        return 2131297185;
    }

    @Override
    public final int getTopInsetViewId() {
        return 2131297191;
    }

    @Override
    public final void onViewDestroy() {
        // Must mirror the four registrations at the end of initViews, so that no bus keeps
        // delivering events to this activity after its views are gone.
        CommonRepository.getInstance().getEventBus().unregister(this);
        ApiClient.getInstance().getEventBus().unregister(this);
        VpnRepository.getInstance().getEventBus().unregister(this);
        AccountApi.getInstance().getEventBus().unregister(this);
    }

    @Override
    public final void initViews(Bundle bundle) {
        super.initViews(bundle);
        contactText = findViewById(2131297059);
        accountText = findViewById(2131297021);
        balanceRow = findViewById(2131296475);
        trafficText = findViewById(2131297054);
        trafficTotalText = findViewById(2131297053);
        expireText = findViewById(2131297151);
        walletRow = findViewById(2131296476);
        vipLabel = findViewById(2131297153);
        agentRow = findViewById(2131296431);
        changePasswordRow = findViewById(2131296438);
        setPasswordRow = findViewById(2131296464);
        logoutRow = findViewById(2131296725);

        accountText.setOnClickListener(this);
        balanceRow.setOnClickListener(this);
        walletRow.setOnClickListener(this);
        agentRow.setOnClickListener(this);
        setPasswordRow.setOnClickListener(this);
        changePasswordRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);

        CommonRepository.getInstance();
        // A missing config is treated the same as a login-disabled config, so loggedIn is false
        // and both password rows stay hidden.
        ConfigBean configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        this.loggedIn = configBean != null && configBean.isIs_account_login();

        ApiClient.getInstance();
        InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
        // loggedIn has to be assigned before this point, because updateSetPasswordVisibility reads
        // it. Both calls accept a null user info and hide their views.
        updateAccountInfo(userInfo);
        updateSetPasswordVisibility(userInfo);
        updateAccountVisibility();

        VpnRepository.getInstance();
        // Renders the cached account info right away. Both update methods leave the views
        // unchanged when the store holds null.
        updateTraffic((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
        VpnRepository.getInstance();
        updateExpireTime((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
        VpnRepository.getInstance();
        AccountManager.getInstance().loadAccount();

        // Registration comes after every view is bound and first rendered, so an event delivered
        // early still finds non-null fields.
        CommonRepository.getInstance().getEventBus().register(this);
        ApiClient.getInstance().getEventBus().register(this);
        VpnRepository.getInstance().getEventBus().register(this);
        AccountApi.getInstance().getEventBus().register(this);
    }

    /**
     * Chooses which of traffic, total and expiry are shown, and sets the balance row height. It
     * rereads the stores on every call, so the subscribers can invoke it with no arguments.
     */
    public final void updateAccountVisibility() {
        ConfigBean configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        VpnRepository.getInstance();
        AccountInfoBean accountInfoBean = (AccountInfoBean) ServerConfigStore.getAccountInfoStore().value;
        // Login state comes from AccountApi here, not from the loggedIn field.
        boolean accountState = AccountApi.getInstance().loggedIn;

        int billingType;
        // The billing type prefers the account info, falls back to the API config, and defaults to
        // 0 when both are null.
        if (accountInfoBean == null) {
            billingType = configBean == null ? 0 : configBean.getBilling_type();
        } else {
            billingType = accountInfoBean.getBilling_type();
        }

        // Billing type 0 shows only the expiry, 1 only the traffic, 2 both
        if (billingType == 0) {
            // Visibility value 8 is View.GONE and 0 is View.VISIBLE. Each branch sets all three
            // views, because earlier calls may have left any of them in either state.
            this.trafficText.setVisibility(8);
            this.trafficTotalText.setVisibility(8);
            if (!accountState) {
                this.expireText.setVisibility(8);
            } else {
                this.expireText.setVisibility(0);
            }
        } else if (billingType == 1) {
            if (!accountState) {
                this.trafficText.setVisibility(8);
                this.trafficTotalText.setVisibility(8);
            } else {
                this.trafficText.setVisibility(0);
                this.trafficTotalText.setVisibility(0);
            }
            this.expireText.setVisibility(8);
        } else if (billingType == 2) {
            // Trace for billing type 2 while logged in: with expiry invalid and traffic valid,
            // traffic is hidden, expiry is shown and the row is 100dp; with both valid, or with no
            // account info, all three are shown and the row is 116dp.
            if (!accountState) {
                this.trafficText.setVisibility(8);
                this.trafficTotalText.setVisibility(8);
                this.expireText.setVisibility(8);
                // The early returns keep the 116dp height from being overwritten by the 100dp
                // assignment at the end.
                CommonUtils.setHeightDp(this.balanceRow, 116.0f);
                return;
            } else if (accountInfoBean == null || (accountInfoBean.isExpireTimeValid() && accountInfoBean.isTrafficValid())) {
                this.trafficText.setVisibility(0);
                this.trafficTotalText.setVisibility(0);
                this.expireText.setVisibility(0);
                CommonUtils.setHeightDp(this.balanceRow, 116.0f);
                return;
            } else if (!accountInfoBean.isExpireTimeValid()) {
                this.trafficText.setVisibility(8);
                this.trafficTotalText.setVisibility(8);
                this.expireText.setVisibility(0);
            } else {
                this.trafficText.setVisibility(0);
                this.trafficTotalText.setVisibility(0);
                this.expireText.setVisibility(8);
            }
        } else {
            // An unknown billing type only logs and returns, leaving visibility and row height as
            // they were.
            d_2.M("Wrong billing type: " + billingType);
            return;
        }
        CommonUtils.setHeightDp(this.balanceRow, 100.0f);
    }

    /**
     * A null bean leaves the text untouched. A valid bean shows used and total as two formatted
     * byte strings, the total prefixed with "/". An invalid bean shows a fixed string resource,
     * clears the total and disables the text view.
     */
    public final void updateTraffic(AccountInfoBean accountInfoBean) {
        if (accountInfoBean != null) {
            if (accountInfoBean.isTrafficValid()) {
                this.trafficText.setText(ClipboardUtil.formatBytes(accountInfoBean.getTotalTraffic()));
                this.trafficTotalText.setText("/".concat(ClipboardUtil.formatBytes(accountInfoBean.getTransfer_enable())));
                this.trafficText.setEnabled(true);
            } else {
                this.trafficText.setText(2131820663);
                this.trafficTotalText.setText("");
                this.trafficText.setEnabled(false);
            }
        }
    }

    /**
     * Lifelong VIP accounts show a fixed string and skip the date check entirely.
     */
    public final void updateExpireTime(AccountInfoBean accountInfoBean) {
        if (accountInfoBean != null) {
            if (accountInfoBean.isLifelongVip()) {
                this.expireText.setText(getString(2131820659));
            } else {
                long expire_time_v2 = accountInfoBean.getExpire_time_v2();
                CommonRepository.getInstance();
                // Remaining time is measured against CommonRepository's server time, not the
                // device clock. For example, an expiry of 5000 with a server time of 5000 gives 0,
                // which counts as expired.
                if (expire_time_v2 - CommonRepository.getServerTime() <= 0) {
                    this.expireText.setText(2131820662);
                    this.expireText.setEnabled(false);
                    // Returns early so that the disabled state set for an expired account is not
                    // re-enabled below.
                    return;
                }
                // expire_time_v2 is passed to Date, so it is treated as epoch milliseconds. It is
                // formatted in the app's locale and inserted into a string resource.
                String formatText = new SimpleDateFormat("yyyy-MM-dd HH:mm", AppContext.getLocale()).format(new Date(expire_time_v2));
                this.expireText.setText(StringUtils.format(getString(2131820661), formatText));
            }
            this.expireText.setEnabled(true);
        }
    }

    public final void updateSetPasswordVisibility(InfoBean infoBean) {
        // Both password rows stay hidden unless the account login is enabled, user info exists,
        // and a phone or email is on file. When that holds, isSet_password selects exactly one of
        // the two rows.
        if (!this.loggedIn || infoBean == null || (TextUtils.isEmpty(infoBean.getPhone()) && TextUtils.isEmpty(infoBean.getEmail()))) {
            this.setPasswordRow.setVisibility(8);
            this.changePasswordRow.setVisibility(8);
            return;
        }
        if (infoBean.isSet_password()) {
            this.setPasswordRow.setVisibility(8);
            this.changePasswordRow.setVisibility(0);
        } else {
            this.setPasswordRow.setVisibility(0);
            this.changePasswordRow.setVisibility(8);
        }
    }

    /**
     * Guests get a contact line built from a prefix resource plus the account and no logout row.
     * Other users see their email, else their phone. With neither, the account text is restyled on
     * its own.
     */
    public final void updateAccountInfo(InfoBean infoBean) {
        if (infoBean == null) {
            this.logoutRow.setVisibility(8);
            this.accountText.setVisibility(8);
            this.contactText.setVisibility(8);
            return;
        }
        this.accountText.setVisibility(0);
        this.accountText.setText(StringUtils.format(getString(2131820722), infoBean.getAccount()));
        if (infoBean.isIs_guest()) {
            this.logoutRow.setVisibility(8);
            this.contactText.setVisibility(0);
            this.contactText.setText(getString(2131820726) + infoBean.getAccount());
        } else {
            this.logoutRow.setVisibility(0);
            if (!TextUtils.isEmpty(infoBean.getEmail())) {
                this.contactText.setVisibility(0);
                this.contactText.setText(infoBean.getEmail());
            } else if (!TextUtils.isEmpty(infoBean.getPhone())) {
                this.contactText.setVisibility(0);
                this.contactText.setText(infoBean.getPhone());
            } else {
                this.contactText.setVisibility(8);
                // Re-anchors the account text to the top of another view and clears the
                // topToBottom constraint. Size, color, background and padding are all reset here,
                // so the badge styling applied below does not linger after a later call.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.accountText.getLayoutParams();
                layoutParams.topToTop = 2131296579;
                layoutParams.topToBottom = -1;
                layoutParams.topMargin = 0;
                this.accountText.setLayoutParams(layoutParams);
                this.accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                this.accountText.setTextColor(-16777216);
                this.accountText.setBackground(null);
                this.accountText.setPadding(0, 0, 0, 0);
                // Returns so that the badge-style layout below is not reapplied over the
                // standalone style.
                return;
            }
        }
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) this.accountText.getLayoutParams();
        layoutParams2.topToTop = -1;
        // 2131297059 is the id bound to contactText, so the account text sits 8dp below the
        // contact line and is drawn as a small padded badge.
        layoutParams2.topToBottom = 2131297059;
        layoutParams2.topMargin = AutoDisposeHelper.dpToPx(8.0f);
        this.accountText.setLayoutParams(layoutParams2);
        this.accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.accountText.setTextColor(ContextCompat.getColor(this, 2131100462));
        this.accountText.setBackgroundResource(2131231186);
        this.accountText.setPadding(AutoDisposeHelper.dpToPx(10.0f), AutoDisposeHelper.dpToPx(2.0f), AutoDisposeHelper.dpToPx(10.0f), AutoDisposeHelper.dpToPx(2.0f));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountInfoHolder accountInfoHolder) {
        updateAccountVisibility();
        // Uses the value carried by the event rather than rereading the store.
        AccountInfoBean value = accountInfoHolder.value;
        updateTraffic(value);
        updateExpireTime(value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTimeExpired(AccountExpiredEvent accountExpiredEvent) {
        // Rereads the store because this event carries no account info.
        updateAccountVisibility();
        VpnRepository.getInstance();
        updateExpireTime((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTrafficOver(AccountTrafficOverEvent accountTrafficOverEvent) {
        updateAccountVisibility();
        VpnRepository.getInstance();
        updateTraffic((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiConfigChanged(ConfigHolder configHolder) {
        // A config change can change the billing-type fallback and the login flag that
        // updateAccountVisibility reads.
        updateAccountVisibility();
    }

    @Override
    public void onClick(View view) {
        ExceptionFactory.dispatchClick(this, view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        // Only summary visibility is recomputed here. Account and contact text change through
        // onSelfInfoChanged.
        updateAccountVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        updateAccountVisibility();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ApiClient.getInstance();
        // Runs on every resume on the io scheduler. AutoDispose scopes the subscription to
        // ON_PAUSE, so each visit issues one balance request.
        Single balanceCall = new ApiRequest("/api/user/account/balance").createService(BalanceBean.class).subscribeOn(Schedulers.io());
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_PAUSE;
        // The subscription is disposed automatically once the activity pauses
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), untilEvent));
        // Success goes to an ActionDispatcher built with this activity and code 10, and errors go
        // to the shared ErrorHandler with code 9.
        ActionDispatcher onSuccess = new ActionDispatcher(this, 10);
        ErrorHandler errorHandler = ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) balanceCall.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            // A NullPointerException from subscribe is rethrown unchanged. Any other Throwable is
            // wrapped by ExceptionFactory.wrapFailure.
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfInfoChanged(UserInfoHolder userInfoHolder) {
        // The same value feeds both methods. updateSetPasswordVisibility still uses the loggedIn
        // flag read in initViews.
        InfoBean infoBean = userInfoHolder.value;
        updateAccountInfo(infoBean);
        updateSetPasswordVisibility(infoBean);
    }

    @Override
    public void onThrottleClick(View view) {
        int viewId = view.getId();
        if (viewId == 2131297021) {
            ApiClient.getInstance();
            InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
            // Copies the account to the clipboard and shows a message resource. Nothing happens
            // when no user info is cached.
            if (userInfo != null) {
                UrlUtils.copy(userInfo.getAccount());
                ServiceLocator.getInstance(ErrorHandler.class).showErrorRes(2131820617);
            }
        } else if (viewId == 2131296475) {
            ExternalLinkOpener.getInstance().open();
        } else if (viewId == 2131296476) {
            ExternalLinkOpener externalLinkOpener = ExternalLinkOpener.getInstance();
            // The activities are started from AppContext's top activity, through
            // ExternalLinkOpener, with an application-context Intent.
            externalLinkOpener.startActivity(AppContext.getTopActivity(), new Intent(AppContext.getContext(), WalletActivity.class), null);
        } else if (viewId == 2131296431) {
            ExternalLinkOpener externalLinkOpener2 = ExternalLinkOpener.getInstance();
            externalLinkOpener2.startActivity(AppContext.getTopActivity(), new Intent(AppContext.getContext(), AgentActivity.class), null);
        } else if (viewId == 2131296438) {
            ExternalLinkOpener externalLinkOpener3 = ExternalLinkOpener.getInstance();
            externalLinkOpener3.startActivity(AppContext.getTopActivity(), new Intent(AppContext.getContext(), ChangePasswordActivity.class), null);
        } else if (viewId == 2131296464) {
            ExternalLinkOpener externalLinkOpener4 = ExternalLinkOpener.getInstance();
            externalLinkOpener4.startActivity(AppContext.getTopActivity(), new Intent(AppContext.getContext(), SetPasswordActivity.class), null);
        } else if (viewId == 2131296725) {
            // Logout first asks for confirmation. The dialog's listener is an EventBus built with
            // this activity and code 26.
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.setTitleText(getString(2131820630));
            alertDialogBuilder.setMessageText(getString(2131820731));
            alertDialogBuilder.listener = new EventBus(this, 26);
            alertDialogBuilder.show();
        }
    }
}
