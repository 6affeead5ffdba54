/*
 * Maps one step of a login or logout chain to the next Single, chosen by kind. Most kinds ignore
 * the incoming ApiResponse and call completeLogin with a fixed code, and kind 5 logs out. Kinds 6,
 * 9 and 11 receive the account, Google and phone-code login beans and first log out any session
 * already active. Kind 8 turns a failure into a logout. LoginTask builds these with kinds 0, 1, 2,
 * 6, 7, 11 and 12.
 */
package app.account;

import app.error.ApiException;
import app.util4.ApiResponse;
import app.login.DispatchingCallback;

import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByAccountBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByGoogleBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByPhoneCodeBean;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class LoginResultMapper implements Function {

    public final int kind;
    public final AccountApi loginRepository;

    public LoginResultMapper(AccountApi repository, int kind) {
        this.kind = kind;
        this.loginRepository = repository;
    }

    @Override
    public final Object apply(Object object) {
        // Kinds 0 to 4, 7 and 10 each pass a different code to completeLogin. Any kind without a
        // case, such as 12 from LoginTask, lands in the default branch and passes 4.
        switch (kind) {
            case 0: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(10004);
            }
            case 1: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(10003);
            }
            case 2: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(10012);
            }
            case 3: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(10002);
            }
            case 4: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(10001);
            }
            case 5: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.logout(5, false);
            }
            case 6: {

                LoginByAccountBean result = (LoginByAccountBean) object;
                AccountApi repo = loginRepository;
                // Only an already active session is logged out with code 4 before the new login.
                // That logout result is then mapped through a DispatchingCallback of kind 15 built
                // with the login bean. With no session, the bean passes straight on.
                if (repo.loggedIn) {
                    return repo.logout(4, true).map(new DispatchingCallback(result, 15));
                } else {
                    return Single.just(result);
                }
            }
            case 7: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(3);
            }
            case 8: {

                Throwable error = (Throwable) object;
                AccountApi repo = loginRepository;
                // The second logout argument is false only for an ApiException with code 100; any
                // other Throwable, including other ApiException codes, passes true. Errors from
                // the logout itself go to ForceLogoutMapper kind 0, and the outcome goes to kind
                // 1; both get the original error.
                Single logout = repo.logout(3,
                        !(error instanceof ApiException && ((ApiException) error).code == 100));
                Single handled = logout.onErrorResumeNext(new ForceLogoutMapper(0, error));
                return handled.flatMap(new ForceLogoutMapper(1, error));
            }
            case 9: {

                LoginByGoogleBean result = (LoginByGoogleBean) object;
                AccountApi repo = loginRepository;
                if (repo.loggedIn) {
                    // Same as kind 6, but for the Google bean and with DispatchingCallback kind
                    // 16.
                    return repo.logout(4, true).map(new DispatchingCallback(result, 16));
                } else {
                    return Single.just(result);
                }
            }
            case 10: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(5);
            }
            case 11: {

                LoginByPhoneCodeBean result = (LoginByPhoneCodeBean) object;
                AccountApi repo = loginRepository;
                if (repo.loggedIn) {
                    // Phone-code variant of kind 6, with DispatchingCallback kind 17.
                    return repo.logout(4, true).map(new DispatchingCallback(result, 17));
                } else {
                    return Single.just(result);
                }
            }
            default: {

                ApiResponse result = (ApiResponse) object;
                return loginRepository.completeLogin(4);
            }
        }
    }
}
