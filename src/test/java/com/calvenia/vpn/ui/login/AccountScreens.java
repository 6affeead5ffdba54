/*
 * Shared helpers for the login-package tests, built on ProgramRun. startApp takes the launcher
 * through consent to the main screen, then registers a Recorder on AccountApi's event bus, so the
 * static events list gains login and logout events from then on. openLogin subscribes a
 * ServersSuccessHandler request, wraps the LoginActivity it starts, and keeps the request's
 * outcome in the Screen's waiterResult. Screen finds views by id and fails on a missing or
 * disabled one. click and awaitToast move the main looper's clock, so click throttles and delayed
 * toasts play out.
 */
package com.calvenia.vpn.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.SplashActivity;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.AccountApi;
import app.dialog.AlertDialogBuilder;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.popup.SessionWatcher;
import app.sync.ServersSuccessHandler;
import io.reactivex.Single;
import stubserver.ApiServer;

/**
 * The account screens as a user reaches them: the program started through the launcher (privacy
 * consent, start-up steps, main screen, so the server's config is loaded), the login screen opened
 * the way the Mine page's login entry opens it (a request waiting on SessionWatcher), and a screen
 * driven by typing and clicks.
 */
public final class AccountScreens {
    /** The LoginEvents and LogoutEvents the account repository posted. */
    public static final List<Object> events = new ArrayList<>();

    private AccountScreens() {
    }

    public static ApiServer server() {
        return ProgramRun.server();
    }

    public static void await(String what, BooleanSupplier condition) {
        ProgramRun.await(what, condition);
    }

    /** Starts the program to its main screen and records the account events from then on. */
    public static void startApp() {
        ProgramRun.server();
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ProgramRun.nextStarted("the main screen");
        // Each call registers another Recorder, and events is never cleared here, so entries build
        // up across calls in one JVM; tests read the latest entries.
        AccountApi.getInstance().getEventBus().register(new AccountScreens.Recorder());
    }

    /** A waiting login request (as MineFragment makes it) and the login screen it opens. */
    public static Screen<LoginActivity> openLogin(boolean bind) {
        // One-element arrays, so the lambdas below can write into them.
        Screen<LoginActivity>[] screen = new Screen[1];
        Object[] result = new Object[1];
        // Single.create runs the handler as soon as it is subscribed. Its request starts the login
        // screen, whose intent nextStarted picks up next. On success result[0] holds the value; on
        // failure it holds the Throwable.
        Single.create(new ServersSuccessHandler(SessionWatcher.getInstance(), bind))
                .subscribe(value -> result[0] = value, error -> result[0] = error);
        screen[0] = open(LoginActivity.class, ProgramRun.nextStarted("the login screen"));
        // The same array the subscriber writes, so a test can read the outcome after driving the
        // screen.
        screen[0].waiterResult = result;
        return screen[0];
    }

    /** Starts the screen that the program asked for with this intent. */
    public static <T extends Activity> Screen<T> open(Class<T> type, Intent intent) {
        // Fails at once when the program started a different screen from the one asked for.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        // setup() takes the activity through create, start and resume.
        return new Screen<>(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** The next screen the program started, waited for. */
    public static <T extends Activity> Screen<T> next(Class<T> type) {
        // The simple class name is only the label for the wait's failure message.
        return open(type, ProgramRun.nextStarted(type.getSimpleName()));
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows. */
    public static void awaitToast(String text) {
        // Toasts show 200 ms after they are asked for (Toaster's debounce): the clock moves on while waiting.
        await("the toast \"" + text + "\"", () -> {
            // 250 ms per poll covers the 200 ms delay in a single step.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return text.equals(toast());
        });
    }

    /** A started screen, driven by its view ids. */
    public static final class Screen<T extends Activity> {
        public final T activity;
        /** For the login screen: what its waiting request received (success value or error). */
        public Object[] waiterResult;

        Screen(T activity) {
            this.activity = activity;
        }

        public <V extends View> V view(int id) {
            V view = activity.findViewById(id);
            // A missing id fails with the resource's entry name, not with a NullPointerException
            // later.
            if (view == null) {
                throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
            }
            return view;
        }

        public Screen<T> type(int id, String text) {
            ((TextView) view(id)).setText(text);
            return this;
        }

        public Screen<T> click(int id) {
            View view = view(id);
            // A disabled view fails the test instead of taking a click that a user could not make.
            if (!view.isEnabled()) {
                throw new AssertionError(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " is disabled");
            }
            // A second on the clock between clicks, so the screens' click throttle lets each one through.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            view.performClick();
            // Runs what the click posted to the main looper before returning.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return this;
        }

        public String text(int id) {
            return ((TextView) view(id)).getText().toString();
        }

        public void awaitFinish(String what) {
            // finish() may come after a server reply, so the flag is polled.
            await(what, activity::isFinishing);
        }
    }

    /** Subscribed to the account repository's event bus. */
    public static final class Recorder {
        /**
         * The bus calls this for each LoginEvent posted once the Recorder is registered.
         */
        @Subscribe
        public void onLogin(LoginEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onLogout(LogoutEvent event) {
            events.add(event);
        }
    }
}
