/*
 * Turns on apiV2 in the server's state, launches to the main screen, then checks the stored server
 * config, the rewritten path, and a full call whose body and reply are both encrypted.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.CommonRepository;
import app.datacenter.store.ServerConfigStore;
import app.util4.ApiResponse;
import stubserver.ApiServer;

/** A server config with apiV2: the start-up downloads it, and calls go to /api/v2/ with body and reply encrypted. */
@RunWith(RobolectricTestRunner.class)
public class ApiV2Test {
    @Test
    public void afterTheServerConfigSetsApiV2CallsAreEncryptedBothWays() {
        ApiServer server = ProgramRun.server();
        // Set before the launch so that the server config downloaded during start-up already
        // carries apiV2.
        server.state.setApiV2(true);
        NetworkRun.launchToMainScreen();
        assertTrue(((ServerConfigBean) ServerConfigStore.getServerConfigStore().value).getData().isApiV2());
        ApiRequest request = new ApiRequest("/api/base/emailCode");
        // refreshApiVersion reads the stored config; after that, resolvePath gives
        // /api/base/emailCode as /api/v2/base/emailCode.
        request.refreshApiVersion();
        assertEquals("/api/v2/base/emailCode", request.resolvePath());
        // the server reads the email only from a body it can decrypt, and the app parses only a reply it decrypted
        Object reply = NetworkRun.outcome("the email code", CommonRepository.requestEmailCode("v2@example.com"));
        assertTrue(String.valueOf(reply), reply instanceof ApiResponse);
        assertNotNull(server.state.verificationCode("v2@example.com"));
    }
}
