/*
 * Runs registration only after the user service reports ready: it waits on observeReady, flatMaps
 * into RegisterRequest, maps the reply through ActionHandler and finishes with LoginResultMapper,
 * switching to the main thread between stages. The mode picks phone or email registration.
 */
package app.account;

import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.services.UserServiceProvider;

public final class RegisterTask implements Callable {
    public final int mode;
    public final AccountApi owner;
    public final String account;
    public final String password;
    public final String verifyCode;
    public final String inviteCode;

    public RegisterTask(AccountApi owner, String account, String password, String verifyCode, String inviteCode, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.inviteCode = inviteCode;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            // Mode 0 registers by phone through RegisterRequest type 1, then ActionHandler 12 and
            // LoginResultMapper mode 4.
            case 0: {
                AccountApi repository = this.owner;
                Single ready = ((UserServiceProvider)ServiceLocator.getInstance(UserServiceProvider.class)).observeReady()
                        .observeOn(AndroidSchedulers.mainThread());
                Single registered = ready.flatMap(new RegisterRequest(1, this.account, this.password, this.verifyCode, this.inviteCode))
                        .observeOn(AndroidSchedulers.mainThread());
                return (registered.map(new ActionHandler(12))).flatMap(new LoginResultMapper(repository, 4));
            }

            // Any other mode registers by email through RegisterRequest type 0, then ActionHandler
            // 11 and LoginResultMapper mode 3, so mode 0 here pairs with type 1 there and the
            // reverse.
            default: {
                AccountApi repository = this.owner;
                Single ready = ((UserServiceProvider)ServiceLocator.getInstance(UserServiceProvider.class)).observeReady()
                        .observeOn(AndroidSchedulers.mainThread());
                Single registered = ready.flatMap(new RegisterRequest(0, this.account, this.password, this.verifyCode, this.inviteCode))
                        .observeOn(AndroidSchedulers.mainThread());
                return (registered.map(new ActionHandler(11))).flatMap(new LoginResultMapper(repository, 3));
            }
        }
    }
}
