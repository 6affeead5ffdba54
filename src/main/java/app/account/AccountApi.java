/*
 * Owns the login flag and builds the session chains that the account screens subscribe to.
 * getInstance makes the repository once, seeds loggedIn from the stored token and registers it on
 * the default bus for forced logouts. completeLogin and logout return Singles whose
 * LoginStateHandler steps run on the main thread.
 */
package app.account;

import android.text.TextUtils;

import app.datacenter.store.AppConfig;
import app.network.ApiRequest;
import app.util4.ApiResponse;
import busevents.ModuleForceLogoutEvent;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The account (verify) repository: the login state, the account tasks (login, register, close,
 * logout) that screens hand to {@link #execute}, and LoginEvent/LogoutEvent on its bus.
 * The session lives in the self-info store (token and user info).
 */
public final class AccountApi extends Repository {

    public static AccountApi instance;

    /** True while a session is open; starts true when a token is stored. */
    public boolean loggedIn;

    public static AccountApi getInstance() {
        if (instance == null) {
            AccountApi api = new AccountApi();
            // A null or empty token starts the flag false. Any stored token starts it true without
            // asking the server.
            api.loggedIn = !TextUtils.isEmpty(AppConfig.getSelfInfoStore().token);
            instance = api;
            // The default bus, not the repository's own bus, is the one that delivers
            // ModuleForceLogoutEvent. This runs only once, because later calls skip the block.
            EventBus.getDefault().register(api);
        }
        return instance;
    }

    /** Runs an account task (a Callable that builds the request chain) when subscribed. */
    public final Single execute(Callable task) {
        // defer invokes the task again for every subscriber, so its chain is built only at
        // subscription and afresh each time.
        return Single.defer(task);
    }

    /**
     * After the token is saved: loads the user info, stores it and marks the login (code tells
     * how); a failure ends the session again (LoginResultMapper 8).
     */
    public final Single completeLogin(int code) {
        // observeOn moves the loaded info to the main thread, so both handler steps below run
        // there.
        Single info = new ApiRequest("/api/user/info").createService(InfoBean.class)
                .observeOn(AndroidSchedulers.mainThread());
        // The flatMap step (kind 2) runs before the map step (kind 1). onErrorResumeNext comes
        // last, so it catches errors from the request and from both steps alike.
        return info.flatMap(new LoginStateHandler(this, code, 2))
                .map(new LoginStateHandler(this, code, 1))
                .onErrorResumeNext(new LoginResultMapper(this, 8));
    }

    /** Ends the session (server logout first when asked), then clears it and posts LogoutEvent. */
    public final Single logout(int code, boolean callServer) {
        // Single.just gives LogoutFunction a value at subscription. Only the final map, which
        // comes after observeOn, is sure to run on the main thread.
        return Single.just(ApiResponse.EMPTY).flatMap(new LogoutFunction(callServer))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new LoginStateHandler(this, code, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleForceLogout(ModuleForceLogoutEvent event) {
        // Subscribing is what starts the logout. Success is dropped and errors go to ActionHandler
        // 17, so no error is left unhandled.
        logout(1, false).subscribe(Functions.emptyConsumer(), new ActionHandler(17));
    }
}
