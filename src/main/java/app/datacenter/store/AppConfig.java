/*
 * Lazily loads and caches the signed-in user's token and profile from the "data_center" MMKV
 * store. Before reading, it moves any older combined self-info entry into two separate keys. Both
 * setters skip values equal to the current one and write the new value back, the token as a string
 * and the profile as JSON. The profile setter also logs and posts a UserInfoHolder event through
 * the repository of the attached UserInfoUpdater, when one is set.
 */
package app.datacenter.store;

import app.account.UserInfoUpdater;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.datacenter.proxy.beans.SelfInfo;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import common.Store;
import app.di.ServiceLocator;
import app.holder.UserInfoHolder;
import app.support.AppLogger;
import app.account.ApiClient;

import java.util.Objects;

public final class AppConfig extends Store {

    /**
     * Shared across the process once getSelfInfoStore has built it.
     */
    public static AppConfig instance;

    public String token;
    public InfoBean userInfo;
    public UserInfoUpdater repositoryHost;

    /**
     * The first call migrates old data and then reads both keys; later calls return the cached
     * instance without touching storage.
     */
    public static AppConfig getSelfInfoStore() {
        if (instance == null) {
            AppConfig config = new AppConfig();

            // Migrate the legacy combined self-info entry into separate token and user-info entries.
            String oldData = MMKV.mmkvWithID("data_center").decodeString("data_center_self_info");
            // The migration only runs while the old key still exists, and the finally block below
            // removes it.
            if (oldData != null) {
                try {
                    SelfInfo selfInfo = new Gson().fromJson(oldData, SelfInfo.class);
                    if (selfInfo.getToken() != null)
                        MMKV.mmkvWithID("data_center").encode("data_center_token", selfInfo.getToken());
                    if (selfInfo.getInfo() != null)
                        MMKV.mmkvWithID("data_center").encode("data_center_self_user_info", new Gson().toJson(selfInfo.getInfo()));
                } catch (Exception ex) {
                    ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.datacenter.proxy.SelfInfoProxy", "SelfInfoProxy migration parse SelfInfo failed", ex);
                } finally {
                    // The key is removed whether parsing succeeded or threw, so a corrupt old
                    // entry is dropped instead of being parsed and logged again on every start.
                    MMKV.mmkvWithID("data_center").removeValueForKey("data_center_self_info");
                }
            }

            // A missing key leaves token null.
            config.token = MMKV.mmkvWithID("data_center").decodeString("data_center_token");
            String userInfoJson = MMKV.mmkvWithID("data_center").decodeString("data_center_self_user_info");
            if (userInfoJson != null) {
                // A missing key leaves userInfo null.
                config.userInfo = new Gson().fromJson(userInfoJson, InfoBean.class);
            }
            instance = config;
        }

        return instance;
    }

    public final void setUserInfo(InfoBean item) {
        // This uses Objects.equals, so passing the current value, or null when it is already null,
        // writes nothing and posts no event.
        if (Objects.equals(this.userInfo, item))
            return;
        this.userInfo = item;
        MMKV.mmkvWithID("data_center").encode("data_center_self_user_info", new Gson().toJson(this.userInfo));
        // Storage is updated even with no updater attached; only the log line and the event need
        // one.
        UserInfoUpdater host = this.repositoryHost;
        if (host != null) {
            ApiClient repository = host.repository;
            AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            ((AppLogger) logger).log("com.calvenia.datacenter.repository.SelfRepository", "onSelfInfoChanged: " + item);
            // Subscribers get the bean that was passed in, not a copy read back from storage.
            repository.getEventBus().post(new UserInfoHolder(item));
        }
    }

    /**
     * Same rule as setUserInfo: an unchanged token is not rewritten.
     */
    public final void setToken(String item) {
        if (Objects.equals(this.token, item))
            return;
        this.token = item;
        MMKV.mmkvWithID("data_center").encode("data_center_token", this.token);
    }
}
