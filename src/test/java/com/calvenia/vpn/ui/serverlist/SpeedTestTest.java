/*
 * Opens the server list and waits for the first speed run to mark Tokyo 01 failed with -1, since
 * nothing listens on its port. A ServerSocket then listens on 18388 while the reload runs, so
 * Tokyo is measured, and Singapore 01, a locked node, gets a value from its range of 80 to 120 ms.
 */
package com.calvenia.vpn.ui.serverlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/**
 * The server list's speed test (its reload control): a usable node is measured through the core's
 * controller, a locked one gets a value from its configured range.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    @Test
    public void theReloadMeasuresUsableNodesThroughTheControllerAndGivesTheOthersAValueOfTheirRange() throws Exception {
        ServerListActivity list = ServerListRun.open("speed@example.com");
        // the run the list starts: Tokyo 01's server (127.0.0.1:18388) does not answer, so it failed
        ProgramRun.await("Tokyo failed", () -> ServerListRun.node(list, "Tokyo 01").pingMillis == -1);
        // with its server answering, the reload measures it
        try (ServerSocket tokyo = new ServerSocket(18388)) {
            list.refreshButton.performClick();
            ProgramRun.await("Tokyo measured", () -> ServerListRun.node(list, "Tokyo 01").pingMillis >= 0);
            ProgramRun.await("Singapore given a value", () -> ServerListRun.node(list, "Singapore 01").pingMillis >= 0);
        }
        long singapore = ServerListRun.node(list, "Singapore 01").pingMillis;
        // The message puts the value first, for example "95 in 80..120".
        assertTrue(singapore + " in 80..120", singapore >= 80 && singapore <= 120);
        // Tokyo's measure against the local socket must come in under 5000 ms.
        assertTrue(ServerListRun.node(list, "Tokyo 01").pingMillis < 5000);
    }
}
