/*
 * Builds, each time it is called, the Single chain for one login method chosen by kind, using
 * account and secret as the credentials. Kinds 0, 1 and 3 start from
 * UserServiceProvider.observeReady and hand the credentials to DownloadOrRegister. Kind 2 sends a
 * phone-code request and the default kind sends an account-password request. Each chain then runs
 * an ActionHandler map and finishes with LoginResultMapper steps.
 */
package app.account;

import app.di.ServiceLocator;
import app.network.ApiRequest;
import app.fetch.DownloadOrRegister;
import app.services.UserServiceProvider;

import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByAccountBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByPhoneCodeBean;

import java.util.HashMap;
import java.util.concurrent.Callable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class LoginTask implements Callable {

    public final int kind;
    public final AccountApi loginRepository;
    /**
     * For kind 2, account is the phone number and secret the verify code; for the default kind
     * they are account and password. Kinds 0, 1 and 3 pass both to DownloadOrRegister as given.
     */
    public final String account;
    public final String secret;

    public LoginTask(AccountApi repository, String account, String secret, int kind) {
        this.kind = kind;
        this.loginRepository = repository;
        this.account = account;
        this.secret = secret;
    }

    @Override
    public final Object call() {

        switch (kind) {
            case 0: {

                AccountApi repo = loginRepository;

                // Calling observeOn for the main thread after each asynchronous stage makes the
                // following steps run there, including the LoginResultMapper steps that read
                // loggedIn.
                Single ready = ((UserServiceProvider) ServiceLocator.getInstance(
                        UserServiceProvider.class)).observeReady().observeOn(AndroidSchedulers.mainThread());
                Single login = ready.flatMap(new DownloadOrRegister(1, account, secret))
                        .observeOn(AndroidSchedulers.mainThread());
                Single handled = login.map(new ActionHandler(9));
                // LoginResultMapper kind 1 ends this chain with completeLogin(10003); in the cases
                // below, kind 2 gives 10012 and kind 0 gives 10004.
                return handled.flatMap(new LoginResultMapper(repo, 1));
            }
            case 1: {

                AccountApi repo = loginRepository;

                Single ready = ((UserServiceProvider) ServiceLocator.getInstance(
                        UserServiceProvider.class)).observeReady().observeOn(AndroidSchedulers.mainThread());
                Single login = ready.flatMap(new DownloadOrRegister(2, account, secret))
                        .observeOn(AndroidSchedulers.mainThread());
                Single handled = login.map(new ActionHandler(10));
                return handled.flatMap(new LoginResultMapper(repo, 2));
            }
            case 2: {

                AccountApi repo = loginRepository;

                HashMap params = new HashMap<>();
                params.put("phone", account);
                params.put("verify_code", secret);
                ApiRequest request = new ApiRequest("/api/user/passport/loginByPhoneCode");
                request.params = params;
                Single response = request.createService(LoginByPhoneCodeBean.class)
                        .observeOn(AndroidSchedulers.mainThread());
                // Kind 11 first logs out an active session before the phone-code result moves on.
                // The final kind 12 has no case of its own, so it falls through to
                // completeLogin(4).
                Single mapped = response.flatMap(new LoginResultMapper(repo, 11))
                        .observeOn(AndroidSchedulers.mainThread());
                Single handled = mapped.map(new ActionHandler(18));
                return handled.flatMap(new LoginResultMapper(repo, 12));
            }
            case 3: {

                AccountApi repo = loginRepository;

                Single ready = ((UserServiceProvider) ServiceLocator.getInstance(
                        UserServiceProvider.class)).observeReady().observeOn(AndroidSchedulers.mainThread());
                Single login = ready.flatMap(new DownloadOrRegister(3, account, secret))
                        .observeOn(AndroidSchedulers.mainThread());
                Single handled = login.map(new ActionHandler(7));
                return handled.flatMap(new LoginResultMapper(repo, 0));
            }
            default: {

                AccountApi repo = loginRepository;

                HashMap params = new HashMap<>();
                params.put("account", account);
                params.put("password", secret);
                ApiRequest request = new ApiRequest("/api/user/passport/loginByAccount");
                request.params = params;
                Single response = request.createService(LoginByAccountBean.class)
                        .observeOn(AndroidSchedulers.mainThread());
                // Kind 6 does the same logout-first check for account login, and kind 7 finishes
                // with completeLogin(3).
                Single mapped = response.flatMap(new LoginResultMapper(repo, 6))
                        .observeOn(AndroidSchedulers.mainThread());
                Single handled = mapped.map(new ActionHandler(13));
                return handled.flatMap(new LoginResultMapper(repo, 7));
            }
        }
    }
}
