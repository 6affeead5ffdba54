/*
 * Helpers shared by the network tests. They start the launcher up to the main screen, wait on a
 * Single until it ends (returning its value or its error), and make a URL on which nothing
 * answers.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.SplashActivity;
import com.calvenia.vpn.ui.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import app.dialog.AlertDialogBuilder;
import io.reactivex.Single;

/** Test helper of the network client's tests: the launcher's start, a call's outcome, a dead server. */
final class NetworkRun {
    private NetworkRun() {
    }

    /** Starts the launcher, agrees to the privacy terms and waits for the start-up steps to open the main screen. */
    static void launchToMainScreen() {
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Intent main = ProgramRun.nextStarted("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Subscribes to the call and waits for its outcome: the value, or the error. */
    static Object outcome(String what, Single<?> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        // The value and the error go into the same reference; a Single never emits null, so a
        // non-null result means the call has ended.
        call.subscribe(result::set, result::set);
        // The main looper is idled while waiting, so a call that delivers its result there still
        // completes; a call that never ends fails the test after 20 s.
        ProgramRun.await(what, () -> result.get() != null);
        return result.get();
    }

    /** A server that is down: a port on 127.0.0.1 that nothing listens on. */
    static String deadServer() throws IOException {
        // Port 0 lets the system pick a free port; the socket is closed on leaving the try, so
        // connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
