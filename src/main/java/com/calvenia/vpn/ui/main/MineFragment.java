package com.calvenia.vpn.ui.main;

import android.util.TypedValue;
import app.datacenter.store.ServerConfigStore;

import homeui.MineActions;
import homeui.PendingCallbacks;
import app.home.TaskCallback;

import app.holder.UserInfoHolder;
import app.datacenter.store.AppConfig;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.holder.PositionHolder;
import app.sync.ServersSuccessHandler;

import app.account.AccountApi;
import app.account.ApiClient;
import app.account.CommonRepository;
import app.account.VpnRepository;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.d_2;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.card.beans.ExchangeInfoBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.calvenia.vpn.ui.TrafficActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import ui.insets.BaseInsetsFragment;

import util.ExceptionFactory;

import listener.ThrottleClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dispatch.ActionDispatcher;

import app.text.StringUtils;

import app.startup.ErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.di.ServiceLocator;

import app.popup.SessionWatcher;

import app.network.ApiRequest;

import app.helper.AutoDisposeHelper;













import app.login.DispatchingCallback;

import app.util.UrlUtils;

import app.core.AppContext;

import app.support.ExternalLinkOpener;

import app.dialog.AlertDialogBuilder;

import app.buffer.LinkedBuffer;

import app.holder.AccountInfoHolder;
import app.holder.ConfigHolder;
import app.sync.MessageUnreadManager;

import io.reactivex.Observable;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.functions.Functions;
import com.uber.autodispose.ObservableSubscribeProxy;

public class MineFragment extends BaseInsetsFragment implements ThrottleClickListener {
    public static final int NO_FLAGS = 0;
    public ScrollView scrollView;
    public ConstraintLayout profileLayout;
    public ConstraintLayout linkItem;
    public ConstraintLayout exchangeCardItem;
    public ConstraintLayout trafficItem;
    public ConstraintLayout accountInfoItem;
    public ConstraintLayout serviceItem;
    public ConstraintLayout faqItem;
    public ConstraintLayout exchangeItem;
    public Group loginGroup;
    public LinearLayout settingsEntry;
    public LinearLayout setupEntry;
    public LinearLayout resetUidEntry;
    public LinearLayout loginEntry;
    public LinearLayout logoutEntry;
    public TextView accountText;
    public TextView uidText;
    public ImageView uidIcon;
    public View unreadDot;
    public PendingCallbacks host;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PendingCallbacks) {
            this.host = (PendingCallbacks) context;
            return;
        }
        throw new RuntimeException(
                "Context[" + context.getClass().getName() + "] should implement " + PendingCallbacks.class.getName());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ApiClient.getInstance().getEventBus().unregister(this);
        CommonRepository.getInstance().getEventBus().unregister(this);
        VpnRepository.getInstance().getEventBus().unregister(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lightStatusBars = Boolean.TRUE;
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            Boolean lightBars = this.lightStatusBars;
            if (lightBars != null) {
                WindowInsetsControllerCompat controller = this.insetsController;
                if (controller != null) {
                    controller.setAppearanceLightStatusBars(lightBars);
                }
            }
        }
        this.scrollView = (ScrollView) findView(2131296962);
        this.profileLayout = (ConstraintLayout) findView(2131296449);
        this.accountText = (TextView) findView(2131297059);
        this.uidText = (TextView) findView(2131297021);
        this.uidIcon = (ImageView) findView(2131296644);
        this.loginGroup = (Group) findView(2131296605);
        this.settingsEntry = (LinearLayout) findView(2131296720);
        this.setupEntry = (LinearLayout) findView(2131296727);
        this.resetUidEntry = (LinearLayout) findView(2131296723);
        this.linkItem = (ConstraintLayout) findView(2131296453);
        this.unreadDot = findView(2131297184);
        this.exchangeCardItem = (ConstraintLayout) findView(2131296446);
        this.trafficItem = (ConstraintLayout) findView(2131296472);
        this.accountInfoItem = (ConstraintLayout) findView(2131296466);
        this.serviceItem = (ConstraintLayout) findView(2131296463);
        this.faqItem = (ConstraintLayout) findView(2131296448);
        this.exchangeItem = (ConstraintLayout) findView(2131296465);
        this.loginEntry = (LinearLayout) findView(2131296724);
        this.logoutEntry = (LinearLayout) findView(2131296725);
        this.profileLayout.setOnClickListener(this);
        this.uidText.setOnClickListener(this);
        this.settingsEntry.setOnClickListener(this);
        this.setupEntry.setOnClickListener(this);
        this.resetUidEntry.setOnClickListener(this);
        this.linkItem.setOnClickListener(this);
        this.exchangeCardItem.setOnClickListener(this);
        this.trafficItem.setOnClickListener(this);
        this.accountInfoItem.setOnClickListener(this);
        this.serviceItem.setOnClickListener(this);
        this.faqItem.setOnClickListener(this);
        this.exchangeItem.setOnClickListener(this);
        this.loginEntry.setOnClickListener(this);
        this.logoutEntry.setOnClickListener(this);
        this.exchangeCardItem.setVisibility(8);
        ApiClient.getInstance();
        Single request = new ApiRequest("/api/trans/shop/card/exchangeInfo").createService(ExchangeInfoBean.class).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
        SingleSubscribeProxy subscription = (SingleSubscribeProxy) request.as(converter);
        MineActions onExchangeInfo = new MineActions(this, 0);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        subscription.subscribe(onExchangeInfo, new ActionDispatcher(errorHandler, 9));
        ApiClient.getInstance();
        this.unreadDot.setVisibility(MessageUnreadManager.getInstance().unreadCount > 0 ? View.VISIBLE : View.GONE);
        ApiClient.getInstance();
        showUserInfo(AppConfig.getSelfInfoStore().userInfo);
        updateBillingItems();
        ApiClient.getInstance().getEventBus().register(this);
        CommonRepository.getInstance().getEventBus().register(this);
        VpnRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public final int getBottomPaddingViewId() {
        return 2131297185;
    }

    @Override
    public final int getLayoutId() {
        return 2131492947;
    }

    @Override
    public final int getTopPaddingViewId() {
        return 2131297191;
    }

    public final void loadServers() {
        SessionWatcher sessionWatcher = SessionWatcher.getInstance();
        boolean enabled = AccountApi.getInstance().loggedIn;
        ServersSuccessHandler handler = new ServersSuccessHandler(sessionWatcher, enabled);
        Single source = Single.create(handler).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
        MineActions onNext = new MineActions(this, 1);
        TaskCallback onError = new TaskCallback(4);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onNext, onError);
        try {
            ((SingleSubscribeProxy) source.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
        }
    }

    public final void updateBillingItems() {
        int billingType;
        ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
        VpnRepository.getInstance();
        AccountInfoBean accountInfo = (AccountInfoBean) ServerConfigStore.getAccountInfoStore().value;
        // The account's billing type wins over the configured default
        if (accountInfo == null) {
            if (config == null) {
                billingType = 0;
            } else {
                billingType = config.getBilling_type();
            }
        } else {
            billingType = accountInfo.getBilling_type();
        }
        if (billingType != 0) {
            if (billingType == 1 || billingType == 2) {
                this.trafficItem.setVisibility(0);
                return;
            } else {
                d_2.M("Wrong billing type: " + billingType);
                return;
            }
        }
        this.trafficItem.setVisibility(8);
    }

    public final void showUserInfo(InfoBean infoBean) {
        if (infoBean == null) {
            this.loginGroup.setVisibility(0);
            this.accountText.setVisibility(8);
            this.uidText.setVisibility(8);
            this.uidIcon.setVisibility(8);
            this.loginEntry.setVisibility(0);
            this.logoutEntry.setVisibility(8);
            return;
        }
        this.loginGroup.setVisibility(8);
        this.uidText.setVisibility(0);
        this.uidIcon.setVisibility(0);
        this.uidText.setText(StringUtils.format(getString(2131820722), infoBean.getAccount()));
        if (infoBean.isIs_guest()) {
            this.loginEntry.setVisibility(0);
            this.logoutEntry.setVisibility(8);
            this.accountText.setVisibility(0);
            this.accountText.setText(getString(2131820726) + infoBean.getAccount());
        } else {
            this.loginEntry.setVisibility(8);
            this.logoutEntry.setVisibility(0);
            if (!TextUtils.isEmpty(infoBean.getEmail())) {
                this.accountText.setVisibility(0);
                this.accountText.setText(infoBean.getEmail());
            } else if (!TextUtils.isEmpty(infoBean.getPhone())) {
                this.accountText.setVisibility(0);
                this.accountText.setText(infoBean.getPhone());
            } else {
                // No email or phone: the uid takes the place of the account line
                this.accountText.setVisibility(8);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.uidText.getLayoutParams();
                layoutParams.topToTop = 2131296579;
                layoutParams.topToBottom = -1;
                layoutParams.topMargin = 0;
                this.uidText.setLayoutParams(layoutParams);
                this.uidText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                this.uidText.setTextColor(0xFF000000);
                this.uidText.setBackground(null);
                this.uidText.setPadding(0, 0, 0, 0);
                return;
            }
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.uidText.getLayoutParams();
        layoutParams.topToTop = -1;
        layoutParams.topToBottom = 2131297059;
        layoutParams.topMargin = AutoDisposeHelper.dpToPx(8.0f);
        this.uidText.setLayoutParams(layoutParams);
        this.uidText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.uidText.setTextColor(ContextCompat.getColor(requireContext(), 2131100462));
        this.uidText.setBackgroundResource(2131231186);
        this.uidText.setPadding(AutoDisposeHelper.dpToPx(10.0f), AutoDisposeHelper.dpToPx(2.0f), AutoDisposeHelper.dpToPx(10.0f), AutoDisposeHelper.dpToPx(2.0f));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountInfoHolder event) {
        updateBillingItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiConfigChanged(ConfigHolder event) {
        updateBillingItems();
    }

    @Override
    public final void onClick(View view) {
        ExceptionFactory.throttleClick(this, view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUnreadNumChanged(PositionHolder event) {
        this.unreadDot.setVisibility(event.value > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfInfoChanged(UserInfoHolder event) {
        showUserInfo(event.value);
    }

    // Most entries wait for the host activity's ready signal before acting
    @Override
    public final void onThrottleClick(View view) {
        int id = view.getId();
        if (id == 2131296449) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            MineActions onNext = new MineActions(this, 2);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131297021) {
            ApiClient.getInstance();
            InfoBean infoBean = AppConfig.getSelfInfoStore().userInfo;
            if (infoBean != null) {
                UrlUtils.copyText(infoBean.getAccount());
                ServiceLocator.get(ErrorHandler.class);
                ErrorHandler.showToastRes(2131820617);
            }
        } else if (id == 2131296720) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            MineActions onNext = new MineActions(this, 6);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296727) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            TaskCallback onNext = new TaskCallback(8);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296723) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            TaskCallback onNext = new TaskCallback(2);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296453) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            TaskCallback onNext = new TaskCallback(3);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296446) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            MineActions onNext = new MineActions(this, 3);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296472) {
            ExternalLinkOpener navigator = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), TrafficActivity.class);
            navigator.startActivity(AppContext.getTopActivity(), intent, null);
        } else if (id == 2131296466) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            MineActions onNext = new MineActions(this, 4);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296463) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            TaskCallback onNext = new TaskCallback(6);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296448) {
            ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
            if (config != null && !TextUtils.isEmpty(config.getCommon_problem_url())) {
                Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
                AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
                DispatchingCallback onNext = new DispatchingCallback(config, 3);
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
                ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                try {
                    ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
                }
            }
        } else if (id == 2131296465) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            TaskCallback onNext = new TaskCallback(7);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296724) {
            Observable source = ((MainActivity) this.host).awaitReady().observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            MineActions onNext = new MineActions(this, 5);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            LambdaObserver observer = new LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            try {
                ((ObservableSubscribeProxy) source.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.subscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (id == 2131296725) {
            AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
            builder.setTitleText(getString(2131820630));
            builder.setMessageText(getString(2131820731));
            builder.listener = new LinkedBuffer(this, 1);
            builder.show();
        }
    }
}
