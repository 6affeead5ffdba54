/*
 * Turns an incoming result into a profile update that changes one contact field. Mode 0 sets the
 * email and any other mode sets the phone, starting from the self-info store's current user. The
 * returned Single comes from ApiClient.updateInfo, or carries an EMPTY response when no user info
 * is stored.
 */
package app.account;

import app.util4.ApiResponse;
import app.datacenter.store.AppConfig;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ContactInfoUpdater implements Function {

    public final int mode;
    public final ApiClient repository;
    public final String value;

    public ContactInfoUpdater(ApiClient repository, String newValue, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.value = newValue;
    }

    @Override
    public final Object apply(Object object) {

        ApiResponse result = (ApiResponse) object;
        // Both branches read the store when apply runs, so the update starts from the user info
        // current at that moment, not from when the updater was built.
        switch (mode) {
            case 0: {
                InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
                if (userInfo == null) {
                    return Single.just(ApiResponse.EMPTY);
                } else {
                    InfoBean newInfo = new InfoBean(userInfo);
                    newInfo.setEmail(value);
                    return ApiClient.updateInfo(newInfo);
                }
            }
            default: {
                InfoBean userInfo = AppConfig.getSelfInfoStore().userInfo;
                if (userInfo == null) {
                    return Single.just(ApiResponse.EMPTY);
                } else {
                    InfoBean newInfo = new InfoBean(userInfo);
                    newInfo.setPhone(value);
                    return ApiClient.updateInfo(newInfo);
                }
            }
        }
    }
}
