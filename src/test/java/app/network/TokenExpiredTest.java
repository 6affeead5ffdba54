/*
 * Signs in, ends the session directly on the server, and then makes an app call, which must fail
 * with code 100. It then waits for the app to count itself signed out and to have cleared its
 * stored token.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import app.account.AccountApi;
import app.datacenter.store.AppConfig;
import app.error.ApiException;
import app.sync.AccountManager;
import app.datacenter.store.ServerConfigStore;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

/** ret 100: a session the server no longer knows ends in the app too. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiredTest {
    @Test
    public void aTokenTheServerEndedLogsTheAppOut() throws Exception {
        ProgramRun.server();
        ProgramRun.login("expired@example.com", "secret12");
        // Read before the logout, so that the header names the session the app holds.
        String token = AppConfig.getSelfInfoStore().token;
        // the session ends on the server (signed out elsewhere)
        HttpURLConnection logout = (HttpURLConnection) new URL(ProgramRun.server().baseUrl() + "/api/user/passport/logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("authorization", token);
        // getResponseCode sends the request; the logout bypasses the app, so the app still holds
        // the token afterwards.
        assertEquals(200, logout.getResponseCode());

        Object reply = NetworkRun.outcome("the user info", new ApiRequest("/api/user/info").createService(InfoBean.class));
        // The next app call is refused with code 100; the test then waits for loggedIn to turn
        // false and for the stored token to be cleared.
        assertEquals(100, ((ApiException) reply).code);
        ProgramRun.await("the logout", () -> !AccountApi.getInstance().loggedIn);
        assertNull(AppConfig.getSelfInfoStore().token);
    }
}
