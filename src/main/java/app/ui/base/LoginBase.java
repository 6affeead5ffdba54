/*
 * Looks up the login screen's two third-party login image views and runs the Google credential
 * sign-in chain. The constructor finds both views in the activity's layout once, so it must run
 * after the activity has set its content view. submit gets a credential on an IO thread and passes
 * it through ActionHandler 21. It then moves back to the main thread and hands the result to
 * LoginCallback 3, or any error to ActionDispatcher 9.
 */
package app.ui.base;

import android.view.View;

import androidx.credentials.CredentialManager;
import androidx.lifecycle.Lifecycle;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.login.LoginActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.account.ActionHandler;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.startup.ErrorHandler;
import app.ui.login.LoginCallback;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The third-party login part of the login screen under its form: its two image controls (the
 * empty page hides both, the Google page shows the second one) and the Google sign-in that
 * {@link #submit} runs: the Credential Manager's Google ID token, signed in with Firebase
 * (ActionHandler 21), whose ID token LoginCallback 3 logs in with.
 */
public abstract class LoginBase {

    /** The screen that hosts the third-party login (LoginActivity). */
    public interface LoginCallbacks {
    }

    public final LoginActivity activity;
    public final LoginCallbacks callbacks;
    public final View firstImage;
    public final View secondImage;

    public LoginBase(LoginActivity activity, LoginCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.firstImage = activity.findViewById(R.id.iv_google_login);
        this.secondImage = activity.findViewById(R.id.iv_go);
    }

    public final void submit() {
        LoginActivity activity = this.activity;
        // fromCallable waits until subscription to make the blocking credential request, which
        // then runs on the IO scheduler below. The lambda captures the local copy of activity.
        // observeOn puts both callbacks on the main thread, where they may touch views.
        Single token = Single.fromCallable(() -> CredentialManager.create(activity).getCredential(activity))
                .subscribeOn(Schedulers.io())
                .flatMap(new ActionHandler(21))
                .observeOn(AndroidSchedulers.mainThread());
        // The error handler is looked up on every submit rather than stored. The subscription is
        // disposed at the activity's ON_DESTROY, so a result that arrives after the screen is gone
        // never reaches either callback.
        ErrorHandler errorHandler = ServiceLocator.getInstance(ErrorHandler.class);
        ((SingleSubscribeProxy) token.as(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(activity.getLifecycle(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(new LoginCallback(activity, 3), new ActionDispatcher(errorHandler, 9));
    }
}
