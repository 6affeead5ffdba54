/*
 * Serves app-wide config and verification-code requests through a lazily created singleton that
 * also listens for config events. getInstance registers the new repository with ConfigManager, the
 * API and server config stores and the OaidCertLoader before publishing it, then starts the
 * API-server manager. Static methods build ApiRequest Singles for the base config, the email and
 * phone codes and the server config file. The callbacks log and repost what they receive on the
 * repository's event bus. Server time and the privacy flag are read from ConfigManager and the
 * stored app info.
 */
package app.account;

import android.os.SystemClock;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.base.beans.EmailCodeBean;
import com.calvenia.datacenter.http.modules.base.base.beans.PhoneCodeBean;

import app.config.ConfigProvider;
import app.di.ServiceLocator;
import app.fetch.UrlFetcher;
import app.holder.AndroidHolder;
import app.holder.NamedHolder;
import app.holder.PrivacyAgreedEvent;
import app.home.TaskCallback;
import app.support.AppLogger;
import app.login.DispatchingCallback;
import app.network.ApiRequest;
import app.network.ConfigCallback;
import app.network.ConfigManager;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.datacenter.store.AppSettings;
import app.datacenter.store.ServerConfigStore;
import app.sync.OaidCertLoader;
import app.text.StringUtils;

import java.util.HashMap;

public final class CommonRepository extends Repository implements ConfigCallback {
    public static CommonRepository instance;

    public static Single fetchConfig() {
        ApiRequest apiRequest = new ApiRequest("/api/base/config");
        apiRequest.includeDevice = false;
        // Requested without device info and subscribed on the IO scheduler; TaskCallback 24 maps
        // the ConfigBean.
        Single scheduled = apiRequest.createService(ConfigBean.class).subscribeOn(Schedulers.io());
        TaskCallback taskCallback = new TaskCallback(24);
        return scheduled.map(taskCallback);
    }

    /**
     * Downloads the encrypted server-config file, starting at the URL that worked last and trying
     * each URL of the local config once; the config is stored (TaskCallback 26, which tells the
     * API-server manager), and on failure the stored one is kept (TaskCallback 27).
     */
    public static Single getServerConfigFromServer() {
        java.util.List<String> urls = ((ConfigProvider) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig().getServerConfigUrls();
        // indexOf gives -1 when the last good URL is unset or no longer listed, and max turns that
        // into 0. With urls [a, b, c] and last b, fetching starts at index 1.
        int start = Math.max(0, urls.indexOf(AppSettings.getAppInfoStore().appInfo.getLastSuccessServerConfigUrl()));
        return UrlFetcher.fetchWithRetry(start, start, urls).map(new TaskCallback(26)).onErrorReturn(new TaskCallback(27));
    }

    public static CommonRepository getInstance() {
        // The listener hooks are attached before instance is set, so later calls return the same
        // object without registering again.
        if (instance == null) {
            CommonRepository commonRepository = new CommonRepository();
            ConfigManager.getInstance().listeners.add(commonRepository);
            ServerConfigStore.getApiConfigStore().listeners = new DispatchingCallback(commonRepository, 13);
            ServerConfigStore.getServerConfigStore().listeners = new DispatchingCallback(commonRepository, 13);
            if (OaidCertLoader.instance == null) {
                OaidCertLoader.instance = new OaidCertLoader("com.calvenia.datacenter.manager.OAIDCertManager");
            }
            OaidCertLoader.instance.listener = new DispatchingCallback(commonRepository, 13);
            instance = commonRepository;
            // Every request goes through here first, so its API server is chosen before any call.
            app.sync.ApiServerManager.getInstance().start();
        }
        return instance;
    }

    public static long getServerTime() {
        Long l;
        ConfigManager configManager = ConfigManager.getInstance();
        // Without an offset, wall-clock time is used. With one, the result is time since boot plus
        // the offset, which ignores changes to the device clock.
        if (configManager.serverTimeOffset == null) {
            l = Long.valueOf(System.currentTimeMillis());
        } else {
            l = Long.valueOf(SystemClock.elapsedRealtime() + configManager.serverTimeOffset.longValue());
        }
        return l.longValue();
    }

    public static boolean isPrivacyAgreed() {
        return AppSettings.getAppInfoStore().appInfo.isPrivacyAgreed();
    }

    public static Single requestEmailCode(String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("email", str);
        ApiRequest apiRequest = new ApiRequest("/api/base/emailCode");
        apiRequest.channelId = 30000;
        apiRequest.params = hashMap;
        // The address is the only parameter; the reply is parsed as EmailCodeBean.
        return apiRequest.createServiceAsync(EmailCodeBean.class);
    }

    public static Single requestPhoneCode(String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("phone", str);
        ApiRequest apiRequest = new ApiRequest("/api/base/phoneCode");
        apiRequest.channelId = 30000;
        apiRequest.params = hashMap;
        return apiRequest.createServiceAsync(PhoneCodeBean.class);
    }

    @Override
    public final void onComplete() {
        // A reply with ret 100 (token expired): the account repository ends the session.
        org.greenrobot.eventbus.EventBus.getDefault().post(new busevents.ModuleForceLogoutEvent());
    }

    @Override
    public final void onConfigLoaded(AndroidBean androidBean) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.CommonRepository", "onNeedUpgrade: " + androidBean);
        // Posts the upgrade info so subscribers of this repository's bus can react to it.
        getEventBus().post(new AndroidHolder(androidBean));
    }

    @Override
    public final void onError(ApiRequest apiRequest, String str) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.CommonRepository", StringUtils.concat("onRequestIOError: ", str));
        // The failed request and its message travel together in a NamedHolder.
        getEventBus().post(new NamedHolder(apiRequest, str));
    }

    public final void agreePrivacy() {
        // The event is posted only when the flag actually changes, so repeated calls notify once.
        if (!isPrivacyAgreed()) {
            AppSettings appSettings = AppSettings.getAppInfoStore();
            if (!appSettings.appInfo.isPrivacyAgreed()) {
                appSettings.appInfo.setPrivacyAgreed(true);
                appSettings.saveAppInfo();
            }
            getEventBus().post(new PrivacyAgreedEvent());
        }
    }
}
