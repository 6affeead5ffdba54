/*
 * Decides whether a logout step calls the server. With shouldLogout, it requests the passport
 * logout endpoint, and onErrorReturn replaces any failure with ActionHandler kind 15's value, so a
 * failed server call does not fail the chain. Otherwise it returns an EMPTY response with no
 * request.
 */
package app.account;

import app.util4.ApiResponse;
import app.network.ApiRequest;

import com.calvenia.datacenter.http.modules.base.user.passport.beans.LogoutBean;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class LogoutFunction implements Function {

    public final boolean shouldLogout;

    public LogoutFunction(boolean shouldLogout) {
        this.shouldLogout = shouldLogout;
    }

    @Override
    public final Object apply(Object object) {
        ApiResponse result = (ApiResponse) object;
        if (shouldLogout) {
            Single request = new ApiRequest("/api/user/passport/logout")
                    .createServiceAsync(LogoutBean.class);
            return request.onErrorReturn(new ActionHandler(15));
        } else {
            return Single.just(ApiResponse.EMPTY);
        }
    }
}
