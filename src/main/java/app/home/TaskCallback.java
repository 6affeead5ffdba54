/*
 * Packs many small callbacks into one class; the mode number given at construction picks the
 * behaviour. The same number means different things depending on which interface the caller uses.
 * As a Consumer it filters and reports errors and opens app screens; its default branch starts the
 * background managers and rule sources. As a Function it stores API or server configuration and
 * notifies CommonRepository, builds a zipped Single over pending tasks, or derives update info. As
 * a ResponseParser it turns Retrofit responses into beans or an ApiException. As an ItemListener
 * it answers web-page requests through handle, dispatch and runTask.
 */
package app.home;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.ApiClient;
import app.account.CommonRepository;
import app.account.ShopPlansRepository;
import app.account.VpnRepository;
import app.network.ReplyParser;
import app.config.ConfigProvider;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.error.ApiException;
import app.events.EventHolder;
import app.holder.ConfigHolder;
import app.holder.TypedValueHolder;
import app.fetch.ConfigLoader;
import com.google.gson.Gson;
import app.lifecycle.ForegroundTracker;
import app.load.LoadTask;
import app.support.AppLogger;
import app.login.DispatchingCallback;
import app.lottery.ResultLoader;
import app.network.ApiRequest;
import app.network.ResponseParser;
import app.account.Repository;
import app.util4.ApiResponse;
import app.rule.GlobalRuleSource;
import app.rule.InRuleSource;
import app.rule.OutRuleSource;
import blacklist.BlackGlobalRule;
import blacklist.BlackInRule;
import blacklist.BlackOutRule;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.startup.ErrorHandler;
import app.datacenter.store.AppConfig;
import app.datacenter.store.ServerConfigStore;
import app.support.ConfigCache;
import app.support.ExternalLinkOpener;
import app.sync.AccountManager;
import app.sync.ActivityLifecycleTask;
import app.sync.MessageUnreadManager;
import app.sync.OaidCertLoader;
import app.sync.ServersManager;
import app.tasks.PendingTask;
import app.web.handlers.ConditionCheck;
import app.web.handlers.ItemListener;
import app.web.handlers.MultiTaskHandler;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.centralhub.services.config.beans.DataBean;
import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.centralhub.services.config.beans.VersionBean;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.beans.UploadOSSBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.QuickLoginInfoBean;
import com.calvenia.vpn.ui.MessageActivity;
import com.calvenia.vpn.ui.SettingActivity;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.calvenia.vpn.ui.main.MineFragment;
import com.calvenia.vpn.ui.order.OrderActivity;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskCallback implements Consumer, ResponseParser, ConditionCheck, ItemListener, Function {

    /**
     * Fixed at construction. Each interface method switches on it and sends every value it does
     * not list to its own default branch.
     */
    public final int mode;

    public TaskCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object data) {
        switch (mode) {
            case 0 -> {
                Throwable th = (Throwable) data;

                // An ApiException with code -4 is dropped silently; every other error, including a
                // non-API throwable, goes to ErrorHandler.
                if (!(th instanceof ApiException) || ((ApiException) th).code != -4) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                    ErrorHandler.handleError(th);
                }
            }
            case 1 -> {
                Throwable th2 = (Throwable) data;

                // Same filter as mode 0 but for code -1; mode 4 applies exactly the same rule.
                if (!(th2 instanceof ApiException) || ((ApiException) th2).code != -1) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                    ErrorHandler.handleError(th2);
                }
            }
            case 2 -> {
                // The Boolean in modes 2, 3 and 6 to 9 is ignored; the arrival of any value is
                // enough to open the screen.
                Boolean bool = (Boolean) data;

                ExternalLinkOpener.getInstance().openInvite();
            }
            case 3 -> {
                Boolean bool = (Boolean) data;

                ExternalLinkOpener externalLinkOpener = ExternalLinkOpener.getInstance();
                externalLinkOpener.getClass();
                // The Intent is built against the application context but launched from the
                // current top activity, with a null third argument.
                Intent intent = new Intent(AppContext.getContext(), MessageActivity.class);
                externalLinkOpener.launch(AppContext.getTopActivity(), intent, null);
            }
            case 4 -> {
                Throwable th3 = (Throwable) data;

                if (!(th3 instanceof ApiException) || ((ApiException) th3).code != -1) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                    ErrorHandler.handleError(th3);
                }
            }
            case 5 -> {
                QuickLoginInfoBean quickLoginInfoBean = (QuickLoginInfoBean) data;

                // Opens the URL carried by the quick-login info in the in-app web view.
                ExternalLinkOpener.getInstance().openWebView(quickLoginInfoBean.getUrl());
            }
            case 6 -> {
                Boolean bool = (Boolean) data;

                ExternalLinkOpener.getInstance().openHelp();
            }
            case 7 -> {
                Boolean bool = (Boolean) data;

                ExternalLinkOpener externalLinkOpener2 = ExternalLinkOpener.getInstance();
                externalLinkOpener2.getClass();
                Intent intent = new Intent(AppContext.getContext(), SettingActivity.class);
                externalLinkOpener2.launch(AppContext.getTopActivity(), intent, null);
            }
            case 8 -> {
                Boolean bool = (Boolean) data;

                ExternalLinkOpener externalLinkOpener4 = ExternalLinkOpener.getInstance();
                externalLinkOpener4.getClass();
                Intent intent = new Intent(AppContext.getContext(), OrderActivity.class);
                externalLinkOpener4.launch(AppContext.getTopActivity(), intent, null);
            }
            case 9 -> {
                Boolean bool2 = (Boolean) data;

                // checkUpdate is always called with false from this mode.
                ExternalLinkOpener.getInstance().checkUpdate(false);
            }
            case 19 -> {
                Throwable th4 = (Throwable) data;

                // Modes 19 to 23 only log; the cast assumes the registered AppLogger is an AppLogger
                // and throws ClassCastException otherwise.
                AppLogger loggingService = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                AppLogger appLogger = (AppLogger) loggingService;
                // Each of modes 19 to 23 logs under a fixed tag naming the manager whose load
                // failed, with the throwable attached as cause.
                String TAG = "com.calvenia.datacenter.manager.AccountManager";

                appLogger.logErrorWithCause(TAG, "Load account info failed.", th4);
            }
            case 20 -> {
                Throwable th5 = (Throwable) data;

                AppLogger loggingService = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                AppLogger appLogger = (AppLogger) loggingService;
                String TAG = "com.calvenia.datacenter.manager.ApiServerManager";

                appLogger.logErrorWithCause(TAG, "pickFastestApiServer failed", th5);
            }
            case 21 -> {
                Throwable th6 = (Throwable) data;

                AppLogger loggingService = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                AppLogger appLogger = (AppLogger) loggingService;
                String TAG = "com.calvenia.datacenter.manager.LotteryManager";

                appLogger.logErrorWithCause(TAG, "Load lottery desc failed.", th6);
            }
            case 22 -> {
                Throwable th7 = (Throwable) data;

                AppLogger loggingService = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                AppLogger appLogger = (AppLogger) loggingService;
                String TAG = "com.calvenia.datacenter.manager.MessageManager";

                appLogger.logErrorWithCause(TAG, "Load message unread failed.", th7);
            }
            case 23 -> {
                Throwable th8 = (Throwable) data;

                AppLogger loggingService = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                AppLogger appLogger = (AppLogger) loggingService;
                String TAG = "com.calvenia.datacenter.manager.notice.NoticesManager";

                appLogger.logErrorWithCause(TAG, "Load notices failed.", th8);
            }
            default -> {
                // Start every manager once
                ApiResponse response = (ApiResponse) data;

                // The ApiResponse value is not used. This branch only checks flags and starts
                // singletons, so a repeat run leaves already-flagged managers alone.
                MessageUnreadManager manager = MessageUnreadManager.getInstance();

                // The flag is set before anything else, so a later call skips the block. A user
                // who is already logged in gets onLogin(null) at once, before the manager starts
                // receiving bus events.
                if (!manager.registered) {
                    manager.registered = true;

                    if (AccountApi.getInstance().loggedIn) {
                        manager.onLogin(null);
                    }
                    AccountApi.getInstance().getEventBus().register(manager);
                }

                LoadTask loadTask = LoadTask.getInstance();

                // LoadTask always gains the foreground listener on its first pass. refresh runs
                // right away only if the app is currently in the foreground.
                if (!loadTask.started) {
                    loadTask.started = true;
                    ForegroundTracker.addListener(new ActivityLifecycleTask(loadTask, 3));

                    if (ForegroundTracker.getInstance().foreground) {
                        loadTask.refresh();
                    }
                }

                ServersManager serversManager = ServersManager.getInstance();

                if (!serversManager.registered) {
                    serversManager.registered = true;
                    // loadServers(false) runs before any listener is attached. The manager is then
                    // wired to foreground changes, the account-info store's listener list and both
                    // event buses.
                    serversManager.loadServers(false);
                    ForegroundTracker.addListener(new ActivityLifecycleTask(serversManager, 2));
                    ((LinkedList) ServerConfigStore.getAccountInfoStore().listeners).add(serversManager);
                    AccountApi.getInstance().getEventBus().register(serversManager);
                    VpnRepository.getInstance().getEventBus().register(serversManager);
                }

                AccountManager accountManager3 = AccountManager.getInstance();

                // AccountManager loads once, then listens to the account and shop-plan buses,
                // foreground changes and ResultLoader's listener list.
                if (!accountManager3.ready) {
                    accountManager3.ready = true;
                    accountManager3.loadAccount();
                    AccountApi.getInstance().getEventBus().register(accountManager3);
                    ShopPlansRepository.getInstance().getEventBus().register(accountManager3);
                    ForegroundTracker.addListener(new ActivityLifecycleTask(accountManager3, 0));
                    ((LinkedList) ResultLoader.getInstance().listeners).add(accountManager3);
                }

                // Each rule source is a lazily created singleton built with a fixed tag. Unlike
                // the managers above, no flag here guards start(), so it is called every time this
                // branch runs.
                if (InRuleSource.instance == null) {
                    InRuleSource.instance = new InRuleSource("com.calvenia.datacenter.manager.rule.download.InRuleManager");
                }
                InRuleSource inRuleManager = InRuleSource.instance;

                inRuleManager.start();

                if (OutRuleSource.instance == null) {
                    OutRuleSource.instance = new OutRuleSource("com.calvenia.datacenter.manager.rule.download.OutRuleManager");
                }
                OutRuleSource outRuleManager = OutRuleSource.instance;

                outRuleManager.start();

                if (GlobalRuleSource.instance == null) {
                    GlobalRuleSource.instance = new GlobalRuleSource("com.calvenia.datacenter.manager.rule.download.GlobalRuleManager");
                }
                GlobalRuleSource globalRuleManager = GlobalRuleSource.instance;

                globalRuleManager.start();

                // The three black-rule sources follow the same create-if-null-then-start pattern
                // as the three rule sources before them.
                if (BlackInRule.instance == null) {
                    BlackInRule.instance = new BlackInRule("com.calvenia.datacenter.manager.rule.download.black.BlackInRuleManager");
                }
                BlackInRule blackInRuleManager = BlackInRule.instance;

                blackInRuleManager.start();

                if (BlackOutRule.instance == null) {
                    BlackOutRule.instance = new BlackOutRule("com.calvenia.datacenter.manager.rule.download.black.BlackOutRuleManager");
                }
                BlackOutRule blackOutRuleManager = BlackOutRule.instance;

                blackOutRuleManager.start();

                if (BlackGlobalRule.instance == null) {
                    BlackGlobalRule.instance = new BlackGlobalRule("com.calvenia.datacenter.manager.rule.download.black.BlackGlobalRuleManager");
                }
                BlackGlobalRule blackGlobalRuleManager = BlackGlobalRule.instance;

                blackGlobalRuleManager.start();

                ResultLoader resultLoader3 = ResultLoader.getInstance();

                // ResultLoader loads once and is then refreshed through its foreground listener
                // (ActivityLifecycleTask mode 1).
                if (!resultLoader3.started) {
                    resultLoader3.started = true;
                    resultLoader3.load();
                    ForegroundTracker.addListener(new ActivityLifecycleTask(resultLoader3, 1));
                }

                // Created lazily like the rule sources and likewise started on every run of this
                // branch.
                if (OaidCertLoader.instance == null) {
                    OaidCertLoader.instance = new OaidCertLoader("com.calvenia.datacenter.manager.OAIDCertManager");
                }
                OaidCertLoader.instance.start();
            }
        }
    }

    @Override
    public boolean isReady() {
        // Always true, whatever the mode.
        return true;
    }

    @Override
    public Object apply(Object data) {
        // Modes 24, 25, 27 and 28 return from inside the switch; every other mode falls through to
        // the server-config update below.
        switch (mode) {
            case 24 -> {
                ConfigBean configBean = (ConfigBean) data;
                ServerConfigStore serverConfigStore = ServerConfigStore.getApiConfigStore();
                // Compared with equals, so a bean equal to the stored one leaves the store, MMKV
                // and listeners untouched.
                if (!Objects.equals((ConfigBean) serverConfigStore.value, configBean)) {
                    serverConfigStore.value = configBean;
                    // Writes the JSON of the new value into the data_center MMKV instance under a
                    // fixed key.
                    MMKV.mmkvWithID("data_center").i("data_center_api_config_7", new Gson().toJson((ConfigBean) serverConfigStore.value));
                    // The store's listeners field holds a single DispatchingCallback whose target
                    // is CommonRepository. When it is null the change is stored but not announced.
                    DispatchingCallback callback = (DispatchingCallback) serverConfigStore.listeners;
                    if (callback != null) {
                        Repository commonRepository = (CommonRepository) callback.target;
                        commonRepository.getClass();
                        AppLogger loggingService = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                        String message = "onApiConfigChanged: " + configBean;
                        ((AppLogger) loggingService).logInfo("com.calvenia.datacenter.repository.CommonRepository", message);
                        // Listeners on CommonRepository's bus receive the new API config wrapped
                        // in a ConfigHolder.
                        commonRepository.getEventBus().post(new ConfigHolder(configBean));
                    }
                }
                // Returns the input whether or not it changed, so this works as a pass-through map
                // step.
                return configBean;
            }
            case 25 -> {
                ApiResponse apiResponse = (ApiResponse) data;
                // Only the list length matters: each pending task contributes a
                // Single.just(DEFAULT), and the task itself is only null-checked.
                List list = (List) EventHolder.getInstance().items;
                ApiResponse success = ApiResponse.DEFAULT;
                // A null or empty list yields a Single emitting DEFAULT.
                if (list == null || list.isEmpty()) {
                    return Single.just(success);
                }
                Single observable = null;
                // Builds a left-nested zip with ActionHandler(0) as combiner h. One task gives
                // just(DEFAULT); three tasks give zip(zip(just, just, h), just, h).
                for (PendingTask pendingTask : (List<PendingTask>) list) {
                    pendingTask.getClass();
                    if (observable == null) {
                        observable = Single.just(success);
                    } else {
                        Single successResult = Single.just(success);
                        ActionHandler zipper = new ActionHandler(0);
                        observable = Single.zip(observable, successResult, zipper);
                    }
                }
                return observable;
            }
            case 27 -> {
                Throwable th = (Throwable) data;
                AppLogger loggingService2 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                AppLogger appLogger = (AppLogger) loggingService2;
                String TAG = "com.calvenia.datacenter.repository.CommonRepository";
                appLogger.logErrorWithCause(TAG, "getServerConfigFromServer error", th);
                // After logging, returns the server config already in the store, so the chain
                // continues with the cached value instead of failing.
                return (ServerConfigBean) ServerConfigStore.getServerConfigStore().value;
            }
            case 28 -> {
                ServerConfigBean configBean = (ServerConfigBean) data;
                final VersionBean version = configBean.getData().getVersion();
                ApiResponse apiResponse2 = ApiResponse.DEFAULT;
                // Without a version or an android entry, the result is DEFAULT.
                if (version != null && version.getAndroid() != null) {
                    int appVersionCode = AppContext.getVersionCode();
                    AndroidBean android = version.getAndroid();
                    int versionCode = android.getVersionCode();
                    // Only a strictly older app build gets the server's AndroidBean wrapped in an
                    // ApiResponse. For example, app 120 against server 125 returns the wrapper,
                    // while 125 against 125 returns DEFAULT.
                    if (appVersionCode < versionCode) {
                        AndroidBean android2 = version.getAndroid();
                        return new ApiResponse(android2);
                    }
                }
                return apiResponse2;
            }
        }
        // Default Function path, reached by any mode not returned above: the value must be a
        // ServerConfigBean.
        ServerConfigBean configBean = (ServerConfigBean) data;
        ServerConfigStore serverConfigStore2 = ServerConfigStore.getServerConfigStore();
        // Compared by reference, not equals. A newly parsed bean with the same content therefore
        // still counts as a change and is stored, written to MMKV and posted.
        if ((ServerConfigBean) serverConfigStore2.value != configBean) {
            serverConfigStore2.value = configBean;
            MMKV.mmkvWithID("data_center").i("data_center_server_config_2", new Gson().toJson((ServerConfigBean) serverConfigStore2.value));
            DispatchingCallback callback2 = (DispatchingCallback) serverConfigStore2.listeners;
            if (callback2 != null) {
                Repository commonRepository2 = (CommonRepository) callback2.target;
                commonRepository2.getClass();
                AppLogger loggingService3 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                String message2 = "onServerConfigChanged: " + configBean;
                ((AppLogger) loggingService3).logInfo("com.calvenia.datacenter.repository.CommonRepository", message2);
                // Posted as TypedValueHolder with tag 0, while mode 24 posts a ConfigHolder.
                commonRepository2.getEventBus().post(new TypedValueHolder(configBean, 0));
            }
        }
        return configBean;
    }

    @Override
    public Object parseResponse(retrofit2.Response response, ApiRequest req) throws ApiException {
        switch (mode) {
            case 10 -> {
                // Mode 10 passes the whole response to ConfigLoader mode 0 and lets requireBody
                // produce the ServerConfigBean. This method makes no success check for it.
                ConfigLoader reader = new ConfigLoader(response, 0);
                return (ServerConfigBean) ReplyParser.requireBody(reader, req);
            }
            default -> {
                String msg;
                Response okResponse = response.raw();
                // isSuccessful covers HTTP codes 200 to 299; anything else ends in an ApiException
                // with code 0 and no cause.
                if (!okResponse.isSuccessful()) {
                    // The status message is the fallback, and a readable error body replaces it.
                    // For example, a 503 whose body is "busy" throws ApiException("busy").
                    msg = okResponse.message();
                    // Prefer the error body text over the status message
                    try {
                        ResponseBody body = response.errorBody();
                        if (body != null) {
                            try {
                                msg = body.string();
                            } catch (Throwable th) {
                                if (body != null) {
                                    try {
                                        body.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                }
                                throw th;
                            }
                        }
                        if (body != null) {
                            body.close();
                        }
                    } catch (IOException e) {
                    }
                    throw new ApiException(msg, 0, null);
                } else {
                    // Successful responses go through ConfigLoader mode 1 and requireBody to an
                    // UploadOSSBean.
                    ConfigLoader reader = new ConfigLoader(response, 1);
                    return (UploadOSSBean) ReplyParser.requireBody(reader, req);
                }
            }
        }
    }
    @Override
    public void handle(final MultiTaskHandler handler) {
        // Every mode, listed or not, goes to dispatch, so this switch does not change the path.
        switch (mode) {
            case 13 ->  { dispatch(handler);  }
            case 14 -> { dispatch(handler); }
            case 15 -> { dispatch(handler); }
            case 16 -> { dispatch(handler); }
            case 17 -> { dispatch(handler); }
            default -> { dispatch(handler); }
        }
    }
    public void runTask(MultiTaskHandler handler) {
        switch (mode) {
            case 13 -> {
                // Fills keys k, l and u for the requesting page; onResult is called only after all
                // three are set.
                JSONObject object = new JSONObject();

                try {
                    CommonRepository.getInstance().getClass();
                    DataBean.SalesiqConfig salesiq = ((ServerConfigBean) ServerConfigStore.getServerConfigStore().value).getData().getSalesiq();
                    // The server's wc value wins when present and non-empty; otherwise the local
                    // config's value is used.
                    if (salesiq != null && !TextUtils.isEmpty(salesiq.getWc())) {
                        object.put("k", salesiq.getWc());
                    } else {
                        // Assumes the registered ConfigProvider is a ConfigCache and throws
                        // ClassCastException otherwise.
                        ConfigCache configCache = (ConfigCache) ((ConfigProvider) ServiceLocator.getInstance(ConfigProvider.class));
                        object.put("k", configCache.getLocalConfig().getSalesiq().getWc());
                    }
                    // The language comes from the system resources' configuration, not the app's
                    // own.
                    String language = AppContext.getLocale(Resources.getSystem().getConfiguration()).getLanguage();
                    object.put("l", language);
                    ApiClient.getInstance().getClass();
                    InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
                    // Without self info, u gets a fixed string resource instead of a user id.
                    if (userInfo == null) {
                        object.put("u", AppContext.getContext().getString(2131820726));
                    } else {
                        object.put("u", String.valueOf(userInfo.getUser_id()));
                    }
                } catch (JSONException e) {
                    // On JSONException the method returns early, so the handler never receives a
                    // result for this request.
                    return;
                }
                handler.onResult(object, null);
            }
            case 14 -> {
                ExternalLinkOpener externalLinkOpener2 = ExternalLinkOpener.getInstance();
                externalLinkOpener2.openInvite();
                // Modes 14, 16 and 17 open their page first and then reply with onResult(null,
                // null).
                handler.onResult(null, null);
            }
            // Mode 15 answers TRUE at once without any side effect.
            case 15 -> handler.onResult(Boolean.TRUE, null);
            case 16 -> { ExternalLinkOpener.getInstance().openShop();
                handler.onResult(null, null);
            }
            case 17 ->  {
                ExternalLinkOpener externalLinkOpener3 = ExternalLinkOpener.getInstance();
                externalLinkOpener3.openHelp();
                handler.onResult(null, null);
            }
            default -> {
                // The default mode replies with the stored token and the fixed terminal value
                // "Android".
                JSONObject object = new JSONObject();
                try {
                    ApiClient.getInstance().getClass();
                    object.put("token", AppConfig.getSelfInfoStore().token);
                    object.put("terminal", "Android");
                } catch (JSONException e) {
                    return;
                }
                handler.onResult(object, null);
            }
        }
    }

    /**
     * Every mode calls runTask, so handle, dispatch and runTask form one straight path.
     */
    public void dispatch(MultiTaskHandler handler) {
        switch (mode) {
            case 13 -> runTask(handler);
            case 14 -> runTask(handler);
            case 15 -> runTask(handler);
            case 16 -> runTask(handler);
            case 17 -> runTask(handler);
            default -> runTask(handler);
        }
    }
}
