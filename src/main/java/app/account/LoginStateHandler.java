/*
 * Applies login-state changes to the AccountApi at one step of a chain, chosen by kind. Kind 0
 * clears the stored token and user info and reports a logout, and kind 1 reports a login. Any
 * other kind takes the fetched InfoBean, reports registration for certain codes, loads that user's
 * saved settings and sends the info through ApiClient.updateInfo. The code given at construction
 * is what the events and log lines carry.
 */
package app.account;

import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.util4.ApiResponse;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.datacenter.store.ServerConfigStore;
import app.datacenter.store.AppConfig;
import app.util2.RegisterEvent;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.datacenter.proxy.beans.UserSettingInfo;
import com.tencent.mmkv.MMKV;
import io.reactivex.functions.Function;

public final class LoginStateHandler implements Function {

    public final int kind;
    public final AccountApi loginRepository;
    public final int code;

    public LoginStateHandler(AccountApi repository, int code, int kind) {
        this.kind = kind;
        this.loginRepository = repository;
        this.code = code;
    }

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0: {

                ApiResponse result = (ApiResponse) object;
                AccountApi repo = loginRepository;
                AppConfig store = AppConfig.getSelfInfoStore();
                store.setToken(null);
                store.setUserInfo(null);
                // Token and user info are cleared every time, but the flag check posts LogoutEvent
                // only on the first logout of a session. A second logout in a row clears again and
                // posts nothing.
                if (repo.loggedIn) {
                    repo.loggedIn = false;
                    AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
                    ((AppLogger) logger).log("com.calvenia.datacenter.repository.VerifyRepository",
                            "onLogout. code: " + code + ", data: null");
                    repo.getEventBus().post(new LogoutEvent(code));
                }
                return ApiResponse.EMPTY;
            }
            case 1: {

                ApiResponse result = (ApiResponse) object;
                AccountApi repo = loginRepository;
                // The same guard applies to login: LoginEvent fires once per session, and the
                // incoming result is returned unchanged either way.
                if (!repo.loggedIn) {
                    repo.loggedIn = true;
                    AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
                    ((AppLogger) logger).log("com.calvenia.datacenter.repository.VerifyRepository",
                            "onLogin: " + code);
                    repo.getEventBus().post(new LoginEvent(code));
                }
                return result;
            }
            default: {

                InfoBean userInfo = (InfoBean) object;
                AccountApi repo = loginRepository;
                // Only codes 10000, 10001 and 10002 count as registrations, and each posts
                // RegisterEvent(2). Any other code goes straight to loading settings.
                boolean isRegister = code == 10001
                        || code == 10002
                        || code == 10000;
                if (isRegister) {
                    AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
                    ((AppLogger) logger).log("com.calvenia.datacenter.repository.VerifyRepository",
                            "onRegister: " + userInfo.getUser_id());
                    org.greenrobot.eventbus.EventBus eventBus = repo.getEventBus();
                    userInfo.getUser_id();
                    eventBus.post(new RegisterEvent(2));
                }
                // 按用户ID加载本地用户设置
                ServerConfigStore settingsStore = ServerConfigStore.getInstance();
                long userId = userInfo.getUser_id();
                settingsStore.userId = userId;
                // Settings are stored per user in an MMKV instance named after the id, so user 42
                // reads from "data_center_42". A missing string gives a default UserSettingInfo,
                // while a malformed one makes Gson throw out of apply. userId is set on the store
                // before value.
                String settings = MMKV.mmkvWithID("data_center_" + userId)
                        .decodeString("data_center_user_setting_info");
                settingsStore.value = settings == null ? new UserSettingInfo()
                        : (UserSettingInfo) new com.google.gson.Gson().fromJson(settings, UserSettingInfo.class);
                ApiClient.getInstance();
                return ApiClient.updateInfo(userInfo);
            }
        }
    }
}
