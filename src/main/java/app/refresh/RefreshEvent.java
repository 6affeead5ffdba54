/*
 * request builds a Single that runs ServersSuccessHandler (flag false) against the shared
 * SessionWatcher on the main thread and delivers its result there too. AutoDispose ties the
 * subscription to the given scope, so when the scope ends the wait is disposed and neither
 * callback runs. request is static, and the getInstance singleton holds no state.
 */
package app.refresh;

import app.error.ApiException;
import app.popup.SessionWatcher;
import app.startup.ErrorHandler;
import app.sync.ServersSuccessHandler;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * A login request made where a job needs the user logged in (the server list, when a node is
 * picked before login): the login screen is opened through SessionWatcher, as the Mine tab does,
 * and the request waits for it, bound to the caller's scope. The login's restart flag goes to the
 * given consumer, if any; a failure other than the login being cancelled (code -1) is shown by
 * ErrorHandler.
 */
public final class RefreshEvent {
    public static RefreshEvent instance;

    public static RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    /**
     * Can be called from any thread: subscribeOn moves the handler's work onto the main thread,
     * where opening the login screen has to happen.
     */
    public static void request(ScopeProvider scope, Consumer consumer) {
        Single source = Single.create(new ServersSuccessHandler(SessionWatcher.getInstance(), false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
        ((SingleSubscribeProxy) source.as(AutoDispose.autoDisposable(scope))).subscribe(value -> {
            // consumer may be null when the caller only needs the login to happen and ignores the
            // flag.
            if (consumer != null) {
                consumer.accept(value);
            }
        }, error -> {
            Throwable th = (Throwable) error;
            // Reported examples include an IOException, or an ApiException with code 0. Only an
            // ApiException with code -1 is dropped without a message.
            if (!(th instanceof ApiException) || ((ApiException) th).code != -1) {
                ErrorHandler.handleError(th);
            }
        });
    }
}
