/*
 * Starts the launcher with a server config whose API list begins with a dead server, accepts the
 * privacy dialog, and waits for the ping race to settle on the live server. It then confirms the
 * error dialog so the start-up is retried, and expects the main screen to be started.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.SplashActivity;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.AlertDialogBuilder;
import stubserver.ApiServer;

/**
 * A dead first API server: the start-up's config call fails on it, the app races GET /ping over the
 * server config's apiServers2 and takes the one that answers, and the retry goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerFailoverTest {
    @Test
    public void aDeadFirstServerIsLeftForTheNextOneThatAnswersThePing() throws Exception {
        ApiServer server = ProgramRun.server();
        String dead = NetworkRun.deadServer();
        // the live server under another name, so that the one the app used before is not in the new list
        String live = server.baseUrl().replace("127.0.0.1", "localhost");
        // The server config the app downloads now lists the dead server first and the live one
        // second in apiServers2.
        server.state.setCatalogue("server_config.apiServers2", List.of(dead, live));

        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        AlertDialogBuilder privacy = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        privacy.confirmButton.performClick();
        // The error dialog counts as shown once the latest dialog is no longer the privacy one.
        ProgramRun.await("the network error dialog", () -> ShadowDialog.getLatestDialog() != privacy);
        // clientIp has to end up holding the live URL, which shows that the ping chose it over the
        // dead one.
        ProgramRun.await("the ping race", () -> live.equals(ConfigManager.getInstance().clientIp));

        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Confirming the error dialog retries the config call on the chosen server, and the
        // start-up then goes on to the main screen.
        Intent main = ProgramRun.nextStarted("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
