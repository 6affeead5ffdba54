/*
 * Test helpers shared across packages. The API server is started lazily and kept in a static
 * field, activities are started through Robolectric, and await is a polling loop that idles the
 * main looper, sleeps so background threads can run, and times out. The login, launch and
 * nextStarted helpers all build on await, and signedInMainScreen chains them in the order a user
 * would go through them.
 */
package com.calvenia.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.dialog.AlertDialogBuilder;
import com.calvenia.vpn.ui.SplashActivity;
import com.calvenia.vpn.ui.main.MainActivity;
import stubserver.ApiServer;

/**
 * Runs the program as a user would under Robolectric: the replacement API server on the port the
 * app's settings name (127.0.0.1:8765, or -Dstub.server.port), the launcher activity started with the launcher's intent,
 * and time given to the main looper and the app's background threads until something shows.
 */
public final class ProgramRun {
    /**
     * Static, so every test in this class loader shares it; the first server() call sets it.
     */
    private static ApiServer server;

    private ProgramRun() {
    }

    /** The replacement server, started once for the whole run. */
    public static synchronized ApiServer server() {
        // With -Dprogram.log=true, Robolectric's log is written to standard output.
        if (Boolean.getBoolean("program.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        if (server == null) {
            try {
                // The port comes from the PORT_PROPERTY system property, or DEFAULT_PORT if it is
                // not set.
                server = ApiServer.start(Integer.getInteger(ApiServer.PORT_PROPERTY, ApiServer.DEFAULT_PORT), false);
            } catch (IOException e) {
                throw new IllegalStateException("the API server stand-in could not start", e);
            }
        }
        return server;
    }

    /** Starts an activity with the given intent, through create, start and resume. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Robolectric only records the starts of further activities that this activity makes;
        // nextStarted reads those records.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The launcher's intent for the launcher activity. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.calvenia.vpn", "com.calvenia.vpn.ui.SplashActivity");
    }

    /** Lets the main looper and the background work run until the condition holds (or fails after 20 s, for slow machines). */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is 20 000 ms from now; between checks the thread sleeps 20 ms so that
        // background threads get time to run.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling first runs whatever work is due on the main looper, so the condition sees its
            // effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message includes InitManager's stepIndex, to show where the start-up had got
                // to.
                throw new AssertionError("timed out waiting for " + what + " (start-up step " + com.calvenia.vpn.manager.init.InitManager.getInstance().stepIndex + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in as a user of the replacement server (made beforehand if new) through the app's own
     * account-and-password login (AccountApi with LoginTask), as the login page does, and waits
     * until the app counts itself signed in.
     */
    public static void login(String email, String password) {
        server().state.createAccount(email, password);
        app.account.AccountApi api = app.account.AccountApi.getInstance();
        // Both the result and the error are ignored, so a failed login shows up only as this await
        // timing out.
        api.execute(new app.account.LoginTask(api, email, password, 4)).subscribe(result -> { }, error -> { });
        await("the login of " + email, () -> api.loggedIn);
    }

    /**
     * Signs the user in, passes the launcher's start (giving the privacy consent it asks for) and
     * opens the main screen that it starts.
     */
    public static MainActivity signedInMainScreen(String email) {
        server();
        // The user is signed in before the launcher starts; every user made here gets the password
        // secret123.
        login(email, "secret123");
        start(SplashActivity.class, launcherIntent());
        await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The main screen's intent is only recorded, so it is started here to get a live activity.
        return start(MainActivity.class, nextStarted("the main screen")).get();
    }

    /** The next activity the program started, waiting for one to be started. */
    public static Intent nextStarted(String what) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent; getNextStartedActivity removes
        // each intent from the queue, so each started activity is returned only once.
        await(what, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
