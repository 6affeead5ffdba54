/*
 * Acts as the login screen's result callback, list-reset listener and RxJava consumer, with caseId
 * choosing what accept does and what type it casts its argument to. Success cases end the login
 * through finishLogin, passing false for ids 2, 4 and 6 and true for id 8 and any other id not
 * listed. Case 3 sends a request and creates new instances with ids 4 and 5 to receive its
 * outcome. Cases 5 and 7 turn a not-registered error into either a registration screen or a direct
 * token login whose success goes to id 9 or 8.
 */
package app.ui.login;

import app.datacenter.store.ServerConfigStore;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;


import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.LoginTask;
import app.account.ClashActionTask;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.beans.NotRegisterBean;
import com.calvenia.vpn.ui.RegisterByThirdActivity;
import com.calvenia.vpn.ui.login.LoginActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;

import widget.ResultAction;

import java.util.Objects;

import app.dispatch.ActionDispatcher;

import app.support.ExternalLinkOpener;

import app.startup.ErrorHandler;

import app.util4.ApiResponse;

import io.reactivex.functions.Consumer;

import app.core.AppContext;

import app.error.ApiException;

import app.di.ServiceLocator;








import androidx.activity.result.ActivityResultCallback;

import listeners.ListLoadListener;

/**
 * One class serves many roles; a caller must pair each caseId with the stream it subscribes to,
 * because a mismatched id makes accept cast the argument to the wrong type and throw
 * ClassCastException.
 */
public final class LoginCallback implements ActivityResultCallback, ListLoadListener, Consumer {
    // selects which callback of the login screen this instance acts as
    public final int caseId;
    public final LoginActivity activity;
    /**
     * The same activity is passed on to every instance this one creates, so all chained callbacks
     * act on one screen.
     */
    public LoginCallback(LoginActivity loginActivity, int i) {
        this.caseId = i;
        this.activity = loginActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        LoginActivity loginActivity = this.activity;
        // getClass() is called only for its side effect: it throws NullPointerException at once
        // when the activity is null.
        loginActivity.getClass();
        // -1 is Activity.RESULT_OK; any other result code, such as a cancelled screen, leaves the
        // login screen open.
        if (activityResult.getResultCode() == -1) {
            loginActivity.finishLogin(true);
        }
    }

    @Override
    public void accept(Object obj) {
        LoginActivity loginActivity = this.activity;
        // Ids 2, 4, 6 and 8 and the default expect an ApiResponse, id 3 a String, and ids 5 and 7
        // a Throwable.
        switch (this.caseId) {
            case 2:
                ApiResponse apiResponse = (ApiResponse) obj;
                loginActivity.finishLogin(false);
                return;
            // The string argument goes into a ClashActionTask; success is handled by a new
            // instance with id 4 and failure by one with id 5.
            case 3:
                String str2 = (String) obj;
                loginActivity.getClass();
                AccountApi instance = AccountApi.getInstance();
                instance.getClass();
                ClashActionTask clashActionTask = new ClashActionTask(0, instance, str2);
                Single request = instance.execute(clashActionTask).observeOn(AndroidSchedulers.mainThread());
                Single onErrorSingle = request.doOnSubscribe(new ActionHandler(26));
                // doFinally runs after success, error or disposal, so whatever ResultAction does
                // happens on every exit path.
                Single single = onErrorSingle.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                // Ties the subscription to the activity lifecycle, disposing it at ON_DESTROY so
                // no callback reaches a destroyed screen.
                AutoDisposeConverter scopeProvider = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(loginActivity.getLifecycle(), Lifecycle.Event.ON_DESTROY));
                LoginCallback onSuccess = new LoginCallback(loginActivity, 4);
                LoginCallback onError = new LoginCallback(loginActivity, 5);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                // A NullPointerException is rethrown unchanged; any other throwable is wrapped
                // with the message "subscribeActual failed".
                try {
                    ((SingleSubscribeProxy) single.as(scopeProvider)).subscribe(observer);
                    return;
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                }
            case 4:
                ApiResponse apiResponse2 = (ApiResponse) obj;
                loginActivity.finishLogin(false);
                return;
            // Error path of the case 3 request. Error code 107 carries a NotRegisterBean whose
            // token drives the next step; any other error, or a non-ApiException, falls through to
            // the shared error handler.
            case 5:
                Throwable th = (Throwable) obj;
                loginActivity.getClass();
                if (th instanceof ApiException) {
                    ApiException apiException = (ApiException) th;
                    if (apiException.code == 107) {
                        NotRegisterBean notRegisterBean = (NotRegisterBean) apiException.data;
                        ConfigBean configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
                        // Opens registration when a config exists and invites are either not
                        // skipped or forced. For example, skip=true and force=false gives false ||
                        // false, so the code logs in directly; skip=false always opens
                        // registration; a null config also logs in directly.
                        if (configBean != null && (!configBean.isIs_skip_third_register_invite() || configBean.isIs_invite_force())) {
                            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
                            String token = notRegisterBean.getToken();
                            opener.getClass();
                            Intent intent = new Intent(AppContext.getContext(), RegisterByThirdActivity.class);
                            intent.putExtras(RegisterByThirdActivity.buildGoogleBundle(token));
                            // The registration screen's result is returned through the activity's
                            // resultLauncher.
                            opener.startForResult(AppContext.getCurrentActivity(), intent, loginActivity.resultLauncher);
                            return;
                        }
                        AccountApi instance2 = AccountApi.getInstance();
                        String token2 = notRegisterBean.getToken();
                        instance2.getClass();
                        // Logs in straight away with the token from the error, using mode 3 for
                        // this path.
                        LoginTask loginTask = new LoginTask(instance2, token2, null, 3);
                        Single request2 = instance2.execute(loginTask).observeOn(AndroidSchedulers.mainThread());
                        Single onErrorSingle2 = request2.doOnSubscribe(new ActionHandler(26));
                        Single single2 = onErrorSingle2.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                        AutoDisposeConverter scopeProvider2 = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(loginActivity.getLifecycle(), Lifecycle.Event.ON_DESTROY));
                        // Id 9 reaches the default branch of accept, so a successful direct login
                        // finishes with true.
                        LoginCallback onSuccess2 = new LoginCallback(loginActivity, 9);
                        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                        // Fails fast if the service locator has no ErrorHandler, before it is
                        // given to the ActionDispatcher.
                        Objects.requireNonNull(errorHandler);
                        ActionDispatcher actionDispatcher = new ActionDispatcher(errorHandler, 9);
                        ConsumerSingleObserver observer2 = new ConsumerSingleObserver(onSuccess2, actionDispatcher);
                        try {
                            ((SingleSubscribeProxy) single2.as(scopeProvider2)).subscribe(observer2);
                            return;
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                        }
                    }
                }
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.handleError(th);
                return;
            case 6:
                ApiResponse apiResponse3 = (ApiResponse) obj;
                loginActivity.finishLogin(false);
                return;
            // Same flow as case 5, but registration gets a phone-code bundle, the direct login
            // uses mode 0, and its success goes to id 8.
            case 7:
                Throwable th2 = (Throwable) obj;
                loginActivity.getClass();
                if (th2 instanceof ApiException) {
                    ApiException apiException2 = (ApiException) th2;
                    if (apiException2.code == 107) {
                        NotRegisterBean notRegisterBean2 = (NotRegisterBean) apiException2.data;
                        ConfigBean configBean2 = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
                        if (configBean2 != null && (!configBean2.isIs_skip_third_register_invite() || configBean2.isIs_invite_force())) {
                            ExternalLinkOpener opener3 = ExternalLinkOpener.getInstance();
                            String token3 = notRegisterBean2.getToken();
                            opener3.getClass();
                            Intent intent3 = new Intent(AppContext.getContext(), RegisterByThirdActivity.class);
                            intent3.putExtras(RegisterByThirdActivity.buildPhoneCodeBundle(token3));
                            opener3.startForResult(AppContext.getCurrentActivity(), intent3, loginActivity.resultLauncher);
                            return;
                        }
                        AccountApi instance3 = AccountApi.getInstance();
                        String token4 = notRegisterBean2.getToken();
                        instance3.getClass();
                        LoginTask loginTask2 = new LoginTask(instance3, token4, null, 0);
                        Single request3 = instance3.execute(loginTask2).observeOn(AndroidSchedulers.mainThread());
                        Single onErrorSingle3 = request3.doOnSubscribe(new ActionHandler(26));
                        Single single3 = onErrorSingle3.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                        AutoDisposeConverter scopeProvider3 = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(loginActivity.getLifecycle(), Lifecycle.Event.ON_DESTROY));
                        LoginCallback onSuccess3 = new LoginCallback(loginActivity, 8);
                        ErrorHandler errorHandler3 = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                        Objects.requireNonNull(errorHandler3);
                        ActionDispatcher actionDispatcher3 = new ActionDispatcher(errorHandler3, 9);
                        ConsumerSingleObserver observer3 = new ConsumerSingleObserver(onSuccess3, actionDispatcher3);
                        try {
                            ((SingleSubscribeProxy) single3.as(scopeProvider3)).subscribe(observer3);
                            return;
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                        }
                    }
                }
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.handleError(th2);
                return;
            case 8:
                ApiResponse apiResponse4 = (ApiResponse) obj;
                loginActivity.finishLogin(true);
                return;
            // Reached by id 9 from the case 5 direct login and by any id not listed above.
            default:
                ApiResponse apiResponse5 = (ApiResponse) obj;
                loginActivity.finishLogin(true);
                return;
        }
    }

    @Override
    public void reset() {
        this.activity.cancelLogin();
    }
}
