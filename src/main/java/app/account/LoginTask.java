package app.account;

import app.di.ServiceLocator;
import app.network.ApiRequest;
import app.passport.LoginRequest;
import app.service.UserServiceProvider;
import app.user.DefaultUserService;

import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByAccountBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByPhoneCodeBean;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Builds a login Observable for the kind: 0, 1, 3 go through the user service's LoginRequest types
 * 1, 2, 3; 2 is phone code; anything else is account and password.
 */
public final class LoginTask implements Callable {

    public final int kind;
    public final AccountRepository loginRepository;
    public final String account;
    public final String secret;

    public LoginTask(AccountRepository repository, String account, String secret, int kind) {
        this.kind = kind;
        this.loginRepository = repository;
        this.account = account;
        this.secret = secret;
    }

    @Override
    public final Object call() {

        switch (kind) {
            case 0: {

                AccountRepository repo = loginRepository;

                // The user service must be prepared before the login request runs.
                F5.h_2 ready = ((DefaultUserService) ServiceLocator.getInstance(
                        UserServiceProvider.class)).prepare().c(u5.b_2.a());
                // Each stage is switched to the same scheduler so the steps run in order off the
                // caller's thread.
                F5.h_2 login = new F5.f_2(ready, new LoginRequest(1, account, secret), 0)
                        .c(u5.b_2.a());
                F5.f_2 handled = new F5.f_2(login, new ActionHandler(9), 1);
                return new F5.f_2(handled, new LoginResultMapper(repo, 1), 0);
            }
            case 1: {

                AccountRepository repo = loginRepository;

                F5.h_2 ready = ((DefaultUserService) ServiceLocator.getInstance(
                        UserServiceProvider.class)).prepare().c(u5.b_2.a());
                F5.h_2 login = new F5.f_2(ready, new LoginRequest(2, account, secret), 0)
                        .c(u5.b_2.a());
                F5.f_2 handled = new F5.f_2(login, new ActionHandler(10), 1);
                return new F5.f_2(handled, new LoginResultMapper(repo, 2), 0);
            }
            case 2: {

                AccountRepository repo = loginRepository;

                HashMap params = new HashMap<>();
                params.put("phone", account);
                params.put("verify_code", secret);
                ApiRequest request = new ApiRequest("/api/user/passport/loginByPhoneCode");
                request.params = params;
                F5.h_2 response = request.createService(LoginByPhoneCodeBean.class)
                        .c(u5.b_2.a());
                // If someone is already logged in, mapper 11 logs them out before the new login is
                // handled.
                F5.h_2 mapped = new F5.f_2(response, new LoginResultMapper(repo, 11), 0)
                        .c(u5.b_2.a());
                F5.f_2 handled = new F5.f_2(mapped, new ActionHandler(18), 1);
                // Mapper 12 finishes with completeLogin(4); case 0 uses mapper 0, which finishes
                // with code 10004.
                return new F5.f_2(handled, new LoginResultMapper(repo, 12), 0);
            }
            case 3: {

                AccountRepository repo = loginRepository;

                F5.h_2 ready = ((DefaultUserService) ServiceLocator.getInstance(
                        UserServiceProvider.class)).prepare().c(u5.b_2.a());
                F5.h_2 login = new F5.f_2(ready, new LoginRequest(3, account, secret), 0)
                        .c(u5.b_2.a());
                F5.f_2 handled = new F5.f_2(login, new ActionHandler(7), 1);
                return new F5.f_2(handled, new LoginResultMapper(repo, 0), 0);
            }
            default: {

                AccountRepository repo = loginRepository;

                HashMap params = new HashMap<>();
                params.put("account", account);
                params.put("password", secret);
                ApiRequest request = new ApiRequest("/api/user/passport/loginByAccount");
                request.params = params;
                F5.h_2 response = request.createService(LoginByAccountBean.class)
                        .c(u5.b_2.a());
                // Mapper 6 does the same prior-logout check for account login; mapper 7 completes
                // with code 3.
                F5.h_2 mapped = new F5.f_2(response, new LoginResultMapper(repo, 6), 0)
                        .c(u5.b_2.a());
                F5.f_2 handled = new F5.f_2(mapped, new ActionHandler(13), 1);
                return new F5.f_2(handled, new LoginResultMapper(repo, 7), 0);
            }
        }
    }
}
