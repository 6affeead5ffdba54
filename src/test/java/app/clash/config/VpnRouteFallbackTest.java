/*
 * The mock server offers only routes 1 and 2, so route 0 is unavailable. After sign-in, the test
 * waits for the config to carry route 1's rules, API server rule first, and for the current route
 * to read 1.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.account.VpnRepository;

/** The server's config no longer offers the user's route: the app falls back to one it offers. */
@RunWith(RobolectricTestRunner.class)
public class VpnRouteFallbackTest {
    @Test
    public void aRouteTheServerDoesNotOfferFallsBackToRouteOneWhenRouteZeroIsGone() {
        ProgramRun.server().state.setCatalogue("config.available_routes", List.of(1, 2));
        VpnRun.home("fallback@example.com");
        ProgramRun.await("the out route's config", () -> VpnRouteTest.rules().equals(
                List.of("IP-CIDR,127.0.0.1/32,DIRECT,no-resolve", "GEOIP,CN,DIRECT", "MATCH,PROXY")));
        assertEquals(1, VpnRepository.currentRoute());
    }
}
