/*
 * Runs the app's startup wiring from a content provider's onCreate, in a fixed order. It installs
 * the crash handler and sets up storage and context, then creates singletons and registers them in
 * ServiceLocator. It configures the EventBus indexes and lifecycle-driven popup managers, and
 * starts two background RxJava jobs on an unbound AutoDispose scope. Finally it subscribes itself
 * to account and privacy events: onLogin tags crash reports with the user id, onLogout shows a
 * message chosen by logout code, and onPrivacyAgreed runs initPhoneAuth, which otherwise runs at
 * once when privacy was already agreed.
 */
package com.calvenia.vpn;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import C0.ScopeHolder;

import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.holder.PrivacyAgreedEvent;



import phonelogin.PhoneLoginHandler;


import E5.FunctionHolder;

import app.core.SubscriberIndex;
import org.greenrobot.eventbus.Subscribe;
import E6.UiConfig;



import app.core.AppContext;

import io.reactivex.schedulers.Schedulers;

import app.util2.ToastManager;

import app.datacenter.store.AppConfig;

import app.account.AccountApi;
import app.account.ClashActionTask;
import app.account.CommonRepository;
import app.account.ActionHandler;
import app.account.ApiClient;

import app.util2.CommonUtils;
import app.util2.ToastManager;
import app.util2.ToastState;
import Q4.LifecycleAdapter;

import app.events.SubscriberRegistry;

import Y1.AuthUiConfig;

import android.app.Application;

import com.bumptech.glide.d_2;
import com.calvenia.centralhub.services.config.beans.LocalConfigBean;
import com.calvenia.core.Secure;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.manager.statistics.StatisticsEnvInfoManager$EnvInfo;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import d4.UiCallback;

import util.ExceptionFactory;

import g2.CrashHandler;

import app.handlers.EventSubscriberIndex;
import app.core.GuardedContentProvider;


import java.util.ArrayList;
import java.util.Collections;

import l4.StaticAction;

import app.popup.ActivityWhitelistFilter;
import app.popup.AgentManager;
import app.popup.LocalNotifier;
import app.popup.NoticePopupManager;
import app.popup.SessionWatcher;
import app.popup.UpgradePopupManager;
import app.popup.VipActivityChecker;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

import app.di.ServiceLocator;

import app.clash.config.ClashServerManager;
import app.clash.config.ClashStateManager;
import app.clash.config.SpeedTestManager;

import app.refs.ValueHolder;


import app.services.UserServiceProvider;
import app.services.CrashService;


import com.uber.autodispose.ScopeProvider;

import org.greenrobot.eventbus.ThreadMode;



import app.dispatch.ActionDispatcher;

import q2.SyncDispatcher;

import app.telemetry.SelfInfoSync;
import app.telemetry.ServerConfigSync;



import app.support.AccountStatus;
import app.support.AppLogger;
import app.datacenter.store.AppSettings;
import app.support.ConfigCache;
import app.support.UsageCounter;
import app.support.ExternalLinkOpener;




import app.startup.AppStartup;
import app.startup.ErrorHandler;
import app.startup.NoOpImpl;
import app.startup.PendingQueue;
import app.support.PermissionRequester;
import app.startup.SessionState;
import app.startup.SourceFactory;
import app.startup.StartupGate;

import u4.EnvInfoReporter;

import app.helper.AutoDisposeHelper;

import app.lifecycle.ForegroundTracker;

import app.events.EventBusSetup;

import io.reactivex.internal.functions.Functions;

public class VPNProvider extends GuardedContentProvider {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final boolean onCreate() {
        // A false result from the guarded base class skips everything below and reports the
        // provider as not created.
        if (!super.onCreate()) {
            return false;
        }

        // 获取全局 Application 上下文
        Application application = (Application) getContext().getApplicationContext();

        // The second null check under the class lock means concurrent callers still end up with a
        // single CrashHandler.
        if (CrashHandler.instance == null) {
            synchronized (CrashHandler.class) {
                if (CrashHandler.instance == null) {
                    CrashHandler.instance = new CrashHandler(0);
                }
            }
        }
        // Set before the rest of startup, so any uncaught exception thrown later in this method
        // already goes to the crash handler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);

        AutoDisposeHelper.errorHandler = new ActionHandler(28);

        // MMKV must be initialized before MMKV.l("app") is used for UsageCounter below.
        MMKV.k(application);
        Secure.init(application);
        AppContext.init(application);
        ForegroundTracker foregroundTracker = ForegroundTracker.getInstance();
        // Wrapping the tracker in a LifecycleAdapter lets every activity lifecycle callback reach
        // ForegroundTracker.
        application.registerActivityLifecycleCallbacks(new LifecycleAdapter(foregroundTracker));

        // 初始化单例并注册到 ServiceLocator
        if (ConfigCache.instance == null) {
            ConfigCache.instance = new ConfigCache();
        }
        // ConfigCache is registered under ConfigProvider; later code casts the lookup result back to
        // ConfigCache.
        ServiceLocator.register(app.config.ConfigProvider.class, ConfigCache.instance);
        if (AccountStatus.instance == null) {
            AccountStatus.instance = new AccountStatus();
        }
        ServiceLocator.register(AccountStatus.class, AccountStatus.instance);

        ExternalLinkOpener linkOpener = ExternalLinkOpener.getInstance();
        linkOpener.handlers.add(new ActivityWhitelistFilter());
        ServiceLocator.register(ExternalLinkOpener.class, ExternalLinkOpener.getInstance());

        // The same logger and toast interceptor steps VPNBackgroundProvider performs.
        AppLogger.initLogger();
        ServiceLocator.register(app.support.AppLogger.class, AppLogger.getInstance());
        CommonUtils.interceptor = new ToastManager(13);

        // 连接状态存储，监听 Clash 状态变化
        if (UsageCounter.instance == null) {
            // On first creation the counter is seeded with usedMillis read from the "app" MMKV
            // instance and joins ClashStateManager's listeners, so it receives connection state
            // changes.
            UsageCounter stateStore = new UsageCounter();
            stateStore.usedMillis = MMKV.l("app").d();
            ClashStateManager.getInstance().listeners.add(stateStore);
            UsageCounter.instance = stateStore;
        }
        ServiceLocator.register(UsageCounter.class, UsageCounter.instance);

        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettings();
        }
        ServiceLocator.register(AppSettings.class, AppSettings.instance);
        ServiceLocator.register(album.AlbumService.class, new serviceimpl.AlbumServiceImpl());
        // The downloader (rule files, OAID cert, web downloads) starts opening its database now.
        ServiceLocator.register(request.Request2.class, new downloader.DownloaderImpl());

        UiConfig uiConfig = UiConfig.getInstance();
        UiCallback uiCallback = new UiCallback(13);
        AutoSize.checkAndInit(application);
        // AutoSize scales layouts against a 375 dp design width.
        AutoSizeConfig.getInstance().setDesignWidthInDp(375);

        // 仅在 CommonUtils 尚未完成初始化时进行初始化
        ToastManager style = CommonUtils.style;
        // Any one of the three fields being null runs the whole block; an existing style is kept,
        // and ToastManager(7) is used only when none was set.
        if (CommonUtils.application == null || CommonUtils.strategy == null || style == null) {
            CommonUtils.application = application;
            LifecycleAdapter lifecycleAdapter = LifecycleAdapter.getInstance();
            // This lifecycle registration is in addition to the ForegroundTracker adapter above.
            application.registerActivityLifecycleCallbacks(lifecycleAdapter);
            ToastState strategy = new ToastState();
            CommonUtils.strategy = strategy;
            strategy.application = CommonUtils.application;
            CommonUtils.style = style == null ? new ToastManager(7) : style;
        }
        uiConfig.callback = uiCallback;

        // 注册 EventBus 索引
        EventBusSetup eventBusSetup = EventBusSetup.getInstance();
        if (SubscriberIndex.instance == null) {
            SubscriberIndex.instance = new SubscriberIndex();
        }
        // Three subscriber indexes end up on the EventBus builder: the SubscriberIndex singleton
        // through addIndexes, then a SubscriberRegistry and an EventSubscriberIndex appended
        // directly to the indexes list, which is created if it is still null.
        eventBusSetup.addIndexes(Collections.singletonList(SubscriberIndex.instance));
        EventBusSetup.getInstance();
        SubscriberRegistry appSubscriberIndex = new SubscriberRegistry();
        EventBusSetup busBuilder = EventBusSetup.getInstance();
        if (busBuilder.indexes == null) {
            busBuilder.indexes = new ArrayList<>();
        }
        busBuilder.indexes.add(appSubscriberIndex);
        if (FunctionHolder.instance == null) {
            FunctionHolder.instance = new FunctionHolder(15);
        }
        EventBusSetup.getInstance();
        EventSubscriberIndex moduleSubscriberIndex = new EventSubscriberIndex();
        if (busBuilder.indexes == null) {
            busBuilder.indexes = new ArrayList<>();
        }
        busBuilder.indexes.add(moduleSubscriberIndex);

        // 注册启动源工厂
        if (SourceFactory.instance == null) {
            SourceFactory.instance = new SourceFactory();
        }
        ServiceLocator.register(SourceFactory.class, SourceFactory.instance);

        // 注册错误处理器
        if (ErrorHandler.instance == null) {
            ErrorHandler.instance = new ErrorHandler();
        }
        ServiceLocator.register(ErrorHandler.class, ErrorHandler.instance);

        // 注册启动服务，隐私协议未同意时等待同意事件后再启动
        if (AppStartup.instance == null) {
            // If privacy is already agreed, startup runs immediately; otherwise the AppStartup is
            // registered on the repository's event bus instead. The instance is stored either way,
            // so a second pass through onCreate neither reruns nor re-registers it.
            AppStartup appStartup = new AppStartup();
            CommonRepository.getInstance();
            if (CommonRepository.isPrivacyAgreed()) {
                appStartup.runStartup();
            } else {
                CommonRepository.getInstance().getEventBus().register(appStartup);
            }
            AppStartup.instance = appStartup;
        }
        // AppStartup is registered under CrashService, the type onLogin looks up later.
        ServiceLocator.register(CrashService.class, AppStartup.instance);

        // 注册隐私控制器
        if (PermissionRequester.instance == null) {
            PermissionRequester.instance = new PermissionRequester();
        }
        ServiceLocator.register(PermissionRequester.class, PermissionRequester.instance);

        // 注册空实现
        if (NoOpImpl.instance == null) {
            NoOpImpl.instance = new NoOpImpl(0);
        }
        ServiceLocator.register(NoOpImpl.class, NoOpImpl.instance);

        if (StartupGate.instance == null) {
            StartupGate.instance = new StartupGate();
        }
        // StartupGate is registered under the UserServiceProvider type rather than under its own
        // class.
        ServiceLocator.register(UserServiceProvider.class, StartupGate.instance);

        if (SessionState.instance == null) {
            SessionState.instance = new SessionState();
        }
        ServiceLocator.register(SessionState.class, SessionState.instance);

        if (PendingQueue.instance == null) {
            PendingQueue.instance = new PendingQueue();
        }
        ServiceLocator.register(PendingQueue.class, PendingQueue.instance);
        // The downloader (rules, certs, upgrade packages) is built on its first lookup.
        ServiceLocator.register(request.Request2.class, downloader.DownloaderImpl.class);

        if (UpgradePopupManager.instance == null) {
            UpgradePopupManager.instance = new UpgradePopupManager();
        }

        // The results of these accessors are discarded; only the work each does when called
        // matters here, and it happens in this order.
        SessionWatcher.getInstance();
        PhoneLoginHandler.initialize();
        ClashConfigManager.getInstance();
        ClashServerManager.getInstance();
        if (ScopeHolder.instance == null) {
            ScopeHolder.instance = new ScopeHolder(23);
        }
        ClashStateManager.getInstance();
        SpeedTestManager.getInstance();

        // 在 IO 线程上报环境信息，订阅随作用域自动释放
        if (EnvInfoReporter.instance == null) {
            // Built only once: the env info takes the channel code from the package config and the
            // platform from the local config, both read through the ConfigProvider registration,
            // which holds the ConfigCache.
            EnvInfoReporter envInfoReporter = new EnvInfoReporter(14);
            StatisticsEnvInfoManager$EnvInfo info = new StatisticsEnvInfoManager$EnvInfo();
            info.setChannelCode(((ConfigCache) ServiceLocator.getInstance(app.config.ConfigProvider.class)).getPackageConfig().getChannelCode());
            info.setPlatform(((ConfigCache) ServiceLocator.getInstance(app.config.ConfigProvider.class)).getLocalConfig().getPlatform());
            ActionDispatcher envInfoAction = new ActionDispatcher(info, 5);
            // The dispatcher runs when subscribed, on an IO scheduler thread.
            Single envInfoSource = Single.create(envInfoAction).subscribeOn(Schedulers.io());
            // ScopeProvider.UNBOUND never ends, so the scope never disposes the subscription and
            // it lasts until the Single completes.
            AutoDisposeConverter envInfoScopeHolder = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
            io.reactivex.functions.Consumer envInfoOnError = Functions.emptyConsumer();
            StaticAction envInfoOnComplete = new StaticAction(22);
            // ConsumerSingleObserver takes the success consumer first, so the empty consumer
            // swallows the result and StaticAction(22) receives any error.
            ConsumerSingleObserver envInfoObserver = new ConsumerSingleObserver(envInfoOnError, envInfoOnComplete);
            try {
                ((SingleSubscribeProxy) envInfoSource.as(envInfoScopeHolder)).subscribe(envInfoObserver);
            } catch (NullPointerException ex) {
                throw ex;
            } catch (Throwable ex) {
                throw ExceptionFactory.newNullPointer(ex, "subscribeActual failed", ex);
            }
            // The reporter is stored only after a successful subscribe, so if subscribe throws,
            // the instance stays null.
            EnvInfoReporter.instance = envInfoReporter;
        }

        if (SelfInfoSync.instance == null) {
            SelfInfoSync.instance = new SelfInfoSync();
        }
        if (ServerConfigSync.instance == null) {
            ServerConfigSync.instance = new ServerConfigSync();
        }
        if (SyncDispatcher.instance == null) {
            SyncDispatcher.instance = new SyncDispatcher();
        }

        if (NoticePopupManager.instance == null) {
            NoticePopupManager.instance = new NoticePopupManager();
        }
        // From here on these managers receive every activity lifecycle callback.
        application.registerActivityLifecycleCallbacks(NoticePopupManager.instance);

        if (VipActivityChecker.instance == null) {
            VipActivityChecker.instance = new VipActivityChecker();
        }
        application.registerActivityLifecycleCallbacks(VipActivityChecker.instance);

        application.registerActivityLifecycleCallbacks(AgentManager.getInstance());

        // 同步会话状态，出错时交给错误处理器，订阅随作用域自动释放
        SessionState sessionState = (SessionState) ServiceLocator.getInstance(SessionState.class);
        // ActionHandler(29) is the callable run on the IO scheduler; ClashActionTask wraps it with
        // the session state, and sessionSource is whatever sessionState.reporter.b returns for
        // that task.
        ActionHandler syncCallable = new ActionHandler(29);
        Single syncSource = Single.create(syncCallable).subscribeOn(Schedulers.io());
        ClashActionTask syncTask = new ClashActionTask(11, sessionState, syncSource);
        Single sessionSource = sessionState.reporter.b(syncTask);
        AutoDisposeConverter sessionScopeHolder = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        io.reactivex.functions.Consumer sessionOnError = Functions.emptyConsumer();
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher sessionOnComplete = new ActionDispatcher(errorHandler, 9);
        // As in the env info job, the empty consumer takes the success value, and the
        // ActionDispatcher holding the ErrorHandler receives any error.
        ConsumerSingleObserver sessionObserver = new ConsumerSingleObserver(sessionOnError, sessionOnComplete);
        try {
            ((SingleSubscribeProxy) sessionSource.as(sessionScopeHolder)).subscribe(sessionObserver);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw ExceptionFactory.newNullPointer(ex, "subscribeActual failed", ex);
        }

        ScopeHolder.getInstance();
        // A user who is already logged in gets the same handling as a LoginEvent before this
        // provider subscribes for later events.
        if (AccountApi.getInstance().loggedIn) {
            onLogin(null);
        }
        // Registers this object's @Subscribe methods on the account event bus.
        AccountApi.getInstance().getEventBus().register(this);

        CommonRepository.getInstance();
        if (CommonRepository.isPrivacyAgreed()) {
            initPhoneAuth();
        } else {
            // Without agreement, initPhoneAuth is deferred until onPrivacyAgreed is delivered on
            // the repository's bus.
            CommonRepository.getInstance().getEventBus().register(this);
        }

        return true;
    }

    /**
     * Reads the local config from ConfigCache, copies the Google server client id into d_2.a_5 and
     * sets up the phone number auth helper with the phone auth app secret.
     */
    public final void initPhoneAuth() {
        Application application = (Application) getContext().getApplicationContext();
        LocalNotifier.init();
        LocalConfigBean configBean = ((ConfigCache) ServiceLocator.getInstance(app.config.ConfigProvider.class)).getLocalConfig();

        d_2.a_5 = configBean.getGoogle().getServerClientId();

        String appSecret = configBean.getPhoneAuth().getAppSecret();
        //初始化登录
        if (PhoneLoginHandler.instance == null) {
            PhoneLoginHandler.instance = new PhoneLoginHandler(12);
        }
        PhoneLoginHandler phoneAuthManager = PhoneLoginHandler.instance;
        // The helper gets the handler through a ValueHolder callback and is stored on the handler
        // before setAuthSDKInfo and checkEnvAvailable(2) are called on it.
        PhoneNumberAuthHelper phoneAuthHelper = PhoneNumberAuthHelper.getInstance(application, new ValueHolder(phoneAuthManager, 11));
        phoneAuthManager.authHelper = phoneAuthHelper;
        phoneAuthHelper.setAuthSDKInfo(appSecret);
        ((PhoneNumberAuthHelper) phoneAuthManager.authHelper).checkEnvAvailable(2);
        PhoneNumberAuthHelper authHelper = (PhoneNumberAuthHelper) phoneAuthManager.authHelper;
        // The instance is not kept, so only the constructor's work with the helper matters.
        new AuthUiConfig(application, authHelper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent e) {
        ApiClient.getInstance();
        InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
        // Nothing happens when no user info is stored yet; otherwise the numeric user id, as a
        // string, becomes the CrashReport user id.
        if (userInfo != null) {
            ServiceLocator.getInstance(CrashService.class);
            String id = String.valueOf(userInfo.getUser_id());
            CrashReport.setUserId(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent e) {
        // Codes 0, 1 and 2 show one of two error strings through ErrorHandler; codes 3 to 5 show
        // nothing; any other code is passed to d_2.M with the code in the message.
        switch (e.code) {
            case 0:
                ServiceLocator.getInstance(ErrorHandler.class);
                ErrorHandler.showErrorRes(2131820713);
                break;

            case 1:
            case 2:
                ServiceLocator.getInstance(ErrorHandler.class);
                ErrorHandler.showErrorRes(2131820712);
                break;

            case 3:
            case 4:
            case 5:
                break;

            default:
                d_2.M("unknown logout code: " + e.code);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(PrivacyAgreedEvent s) {
        initPhoneAuth();
    }
}
