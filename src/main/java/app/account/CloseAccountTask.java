/*
 * Builds one of two account Singles for an AccountApi, chosen by mode: mode 0 checks for a stored
 * token and then hands over to completeLogin(0), and any other mode posts to the close endpoint
 * and maps the reply through LoginResultMapper mode 5.
 */
package app.account;

import android.text.TextUtils;

import com.calvenia.datacenter.http.HttpResponseBaseBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.CloseBean;

import java.util.concurrent.Callable;

import app.error.ApiException;
import app.network.ApiRequest;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.datacenter.store.AppConfig;

public final class CloseAccountTask implements Callable {
    public final int mode;
    public final AccountApi owner;

public CloseAccountTask(AccountApi owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

@Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                AccountApi repository = this.owner;
                // Calling getClass throws at once if getInstance yields null, before the token is
                // checked.
                ApiClient.getInstance().getClass();
                // Without a stored token the request fails with code 100.
                if (TextUtils.isEmpty(AppConfig.getSelfInfoStore().token)) {
                    // The error is returned as a failed Single rather than thrown, so the caller's
                    // subscriber receives it.
                    return Single.error(
                            new ApiException(HttpResponseBaseBean.getCodeMessage(100, null), 100, null));
                }
                return repository.completeLogin(0);
            }

            default: {
                AccountApi repository = this.owner;
                return (new ApiRequest("/api/user/passport/close")
                        .createServiceAsync(CloseBean.class)
                        .observeOn(AndroidSchedulers.mainThread())).flatMap(new LoginResultMapper(repository, 5));
            }
        }
    }
}
