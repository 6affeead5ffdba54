/*
 * Builds the self repository once and wires it into the self-info store before anyone can reach
 * it. updateInfo writes user info through that same store.
 */
package app.account;

import app.datacenter.store.AppConfig;
import app.util4.ApiResponse;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

import io.reactivex.Single;

/**
 * The self (user) repository: the signed-in user's info in the self-info store; a change of it
 * posts UserInfoHolder on this repository's bus. The user's own requests (balance, invites,
 * messages, password) go out through ApiRequest beside it.
 */
public final class ApiClient extends Repository {

    public static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            ApiClient client = new ApiClient();
            // The updater (kind 2) is set before the instance is published, so the store has it
            // from the first getInstance on.
            AppConfig.getSelfInfoStore().repositoryHost = new UserInfoUpdater(client, 2);
            instance = client;
        }
        return instance;
    }

    /** Stores the user info (null clears it); emits ApiResponse.EMPTY once stored. */
    public static Single updateInfo(InfoBean info) {
        // fromCallable writes only when subscribed, once per subscription and on the subscribing
        // thread. An exception from the store fails the Single rather than reaching the caller.
        return Single.fromCallable(() -> {
            AppConfig.getSelfInfoStore().setUserInfo(info);
            return ApiResponse.EMPTY;
        });
    }
}
