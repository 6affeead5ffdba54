/*
 * Chooses a user-info update for one step of a chain by mode. Mode 1 marks the password as set,
 * mode 2 sends the given InfoBean and then emits that bean, and any other mode marks the parent as
 * bound. Mode 1 and the default build on the self-info store's current user, and return the
 * incoming result unchanged when none is stored.
 */
package app.account;

import app.util4.ApiResponse;
import app.login.DispatchingCallback;
import app.datacenter.store.AppConfig;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class UserInfoUpdater implements Function {

    public final int mode;
    public final ApiClient repository;

    public UserInfoUpdater(ApiClient repository, int mode) {
        this.mode = mode;
        this.repository = repository;
    }

    @Override
    public Object apply(Object object) {
        switch (mode) {
            case 1: {

                ApiResponse result = (ApiResponse) object;
                InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
                if (userInfo == null) {
                    return Single.just(result);
                } else {
                    InfoBean newInfo = new InfoBean(userInfo);
                    newInfo.setSet_password(true);
                    // The update's result is mapped through a DispatchingCallback of kind 14,
                    // which is built with the original incoming result.
                    return ApiClient.updateInfo(newInfo).map(new DispatchingCallback(result, 14));
                }
            }
            case 2: {

                InfoBean userInfo = (InfoBean) object;
                // Used as a map, UserInfoFileWriter discards the update response and emits
                // userInfo itself.
                return ApiClient.updateInfo(userInfo).map(new UserInfoFileWriter(userInfo));
            }
            default: {

                ApiResponse result = (ApiResponse) object;
                InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
                if (userInfo == null) {
                    return Single.just(result);
                } else {
                    InfoBean newInfo = new InfoBean(userInfo);
                    newInfo.setIs_bind_parent(true);
                    return ApiClient.updateInfo(newInfo).map(new DispatchingCallback(result, 14));
                }
            }
        }
    }
}
