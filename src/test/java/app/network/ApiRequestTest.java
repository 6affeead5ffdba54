/*
 * Drives ApiRequest and the repositories built on it against ApiServer, each call going through
 * NetworkRun.outcome, which returns either the Single's value or the error it ended with. Results
 * are checked both in the server's own state and in the app's stores and singletons. Every test
 * relies on the server started in the @Before method. The last test puts a URL from
 * NetworkRun.deadServer ahead of a live one.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.beans.NotRegisterBean;
import com.calvenia.vpn.ProgramRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.account.AccountApi;
import app.account.CommonRepository;
import app.account.LoginTask;
import app.datacenter.store.AppSettings;
import app.error.ApiException;
import app.fetch.UrlFetcher;
import app.util4.ApiResponse;
import stubserver.ApiServer;

/**
 * Calls made as the screens make them (ApiRequest through the interceptors) against the replacement
 * server, with the app started by Robolectric: the parsed reply and the server clock, ret 107, a body that is not the
 * envelope, an HTTP failure, and the server-config download trying each URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private ApiServer server;

    /**
     * Runs before every test; ProgramRun.server starts ApiServer on its first call only, so all
     * the tests here share one server.
     */
    @Before
    public void server() {
        server = ProgramRun.server();
    }

    @Test
    public void aFormCallReachesTheServerAndComesBackParsed() {
        Object reply = NetworkRun.outcome("the email code", CommonRepository.requestEmailCode("reader@example.com"));
        assertTrue(String.valueOf(reply), reply instanceof ApiResponse);
        // The server keeps the code it issued for the address, so a code exists only if the
        // request reached it.
        assertNotNull(server.state.verificationCode("reader@example.com"));
        // the reply's timestamp header set the server clock
        assertNotNull(ConfigManager.getInstance().serverTimeOffset);
        // Allows 5000 ms between the local clock and getServerTime, which is computed from the
        // offset taken from the reply.
        assertEquals(System.currentTimeMillis(), CommonRepository.getServerTime(), 5000);
    }

    @Test
    public void notRegisteredCarriesTheTokenToRegisterWith() {
        // The phone code is requested first so that the server holds a code to check; the login
        // then passes that code, with 2 as its last argument.
        NetworkRun.outcome("the phone code", CommonRepository.requestPhoneCode("13800000001"));
        AccountApi api = AccountApi.getInstance();
        Object reply = NetworkRun.outcome("the phone-code login",
                api.execute(new LoginTask(api, "13800000001", server.state.verificationCode("13800000001"), 2)));
        // The cast holds only if the login's Single ended in an error, because outcome returns the
        // Throwable in that case.
        ApiException error = (ApiException) reply;
        assertEquals(107, error.code);
        assertTrue(((NotRegisterBean) error.data).getToken().length() > 0);
    }

    @Test
    public void aReplyThatIsNotTheEnvelopeIsBadBodyAndAnHttpFailureNamesThePath() {
        // /ping answers outside the envelope, so reading it as ConfigBean is expected to give code
        // -3, while an unknown path gives 0 with the path in brackets at the end of the message.
        ApiException notEnvelope = (ApiException) NetworkRun.outcome("the ping as API call", new ApiRequest("/ping").createService(ConfigBean.class));
        assertEquals(-3, notEnvelope.code);
        ApiException notFound = (ApiException) NetworkRun.outcome("an unknown endpoint", new ApiRequest("/no/such").createService(ConfigBean.class));
        assertEquals(0, notFound.code);
        assertTrue(notFound.getMessage(), notFound.getMessage().endsWith("[/no/such]"));
    }

    @Test
    public void theServerConfigDownloadGoesOnToTheNextUrlAndFailsWhenAllFail() throws Exception {
        String dead = NetworkRun.deadServer() + "/server-config";
        String live = server.baseUrl() + "/server-config";
        // The dead URL comes first, so the live one is reached only by going on after a failure;
        // both calls pass 0 as their first two arguments.
        Object config = NetworkRun.outcome("the server config", UrlFetcher.fetchWithRetry(0, 0, List.of(dead, live)));
        assertEquals(List.of(server.baseUrl()), ((ServerConfigBean) config).getData().getApiServers2());
        // The URL that answered is stored as the last successful server-config URL.
        assertEquals(live, AppSettings.getAppInfoStore().appInfo.getLastSuccessServerConfigUrl());
        Object failed = NetworkRun.outcome("no server config", UrlFetcher.fetchWithRetry(0, 0, List.of(dead)));
        // When the list holds only the dead URL, the Single ends in an ApiException with code -2.
        assertEquals(-2, ((ApiException) failed).code);
    }
}
