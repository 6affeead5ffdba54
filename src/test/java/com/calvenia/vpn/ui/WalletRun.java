/*
 * Gives the wallet tests a signed-in program and screens that are torn down after each test, since
 * every screen open creates lands in a static list that closeAll empties. startSignedIn goes
 * through the launcher only while InitManager has not finished, then logs in and waits for the
 * stored account to match. openNext turns the next recorded start intent into a running activity.
 * awaitPlayed moves the main looper's clock while polling, and call sends one request through the
 * app's own ApiRequest client.
 */
package com.calvenia.vpn.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.manager.init.InitManager;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.datacenter.store.AppConfig;
import app.network.ApiRequest;
import app.dialog.AlertDialogBuilder;

/** The wallet tests' way in: the program's start from the launcher, a signed-in user, and the screens it opens. */
final class WalletRun {
    /** The screens a test opened; closed after it, so that the next test's program does not find them on top. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private WalletRun() {
    }

    /** Starts a screen with the given intent, as ProgramRun.start does, and keeps it to close after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = ProgramRun.start(type, intent);
        opened.add(controller);
        return controller.get();
    }

    /** Closes (destroys) the screens the test opened. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Cleared so that a later closeAll does not tear down the same controllers again.
        opened.clear();
    }

    /** Starts the program from the launcher (privacy consent, start-up steps) and signs in as a new user. */
    static void startSignedIn(String email) {
        // The launcher path runs only while the start-up steps are unfinished. Later tests in the
        // same process go straight to login.
        if (!InitManager.getInstance().finished) {
            open(SplashActivity.class, ProgramRun.launcherIntent());
            ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
            ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            // Consumes the main screen's start intent, so a later nextStarted call returns the
            // screen the test expects.
            ProgramRun.nextStarted("the main screen");
        }
        ProgramRun.login(email, "secret12");
        // a second test of a class signs in again over the first one's session: wait for this account
        ProgramRun.await("the account " + email, () -> AppConfig.getSelfInfoStore().userInfo != null
                && email.equals(AppConfig.getSelfInfoStore().userInfo.getAccount()));
    }

    /**
     * Waits as ProgramRun.await does, letting the main looper's clock run on meanwhile, so that
     * delayed posts and animations (the refresh layout's auto refresh and load-more) play out.
     */
    static void awaitPlayed(String what, BooleanSupplier condition) {
        ProgramRun.await(what, () -> {
            // Each poll moves the main looper's clock on by 100 ms and runs whatever falls due
            // before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Opens the screen that the program started next, with the intent it built. */
    static Activity openNext(String what) {
        Intent intent = ProgramRun.nextStarted(what);
        try {
            // The class comes from the intent's component name, so the activity built is the one
            // the program asked for.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // A component name that is not a class fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** One API call through the app's own client (the signed-in user's token), waited for: the server's reply in the given bean. */
    static <T> T call(String path, Class<T> bean, Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        // Arguments alternate key and value: ("amount", 10, "wallet_address", "TA") gives
        // {amount=10, wallet_address=TA}. An odd count throws at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        ApiRequest request = new ApiRequest(path);
        request.params = params;
        // blockingGet waits for the reply, and cast checks it against the requested bean type.
        return bean.cast(request.createService(bean).blockingGet());
    }
}
