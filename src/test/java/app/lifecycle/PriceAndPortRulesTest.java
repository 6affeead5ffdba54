/*
 * Pins two helper rules. formatDouble cuts to the given number of decimals and drops trailing
 * zeros: 19.999 gives 19.99, 20.0 gives 20, and -1.9 with zero decimals gives -1, so it truncates
 * toward zero. findFreePort must return a port outside a list covering 15000 to 24990 that a
 * ServerSocket can then bind.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.calvenia.vpn.util.PortUtil;
import java.net.ServerSocket;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the checkout prices (CheckoutDialog) and the Clash controller port (ClashConfigManager) rest on. */
@RunWith(RobolectricTestRunner.class)
public class PriceAndPortRulesTest {

    @Test
    public void checkoutPricesAreTruncatedToTwoDecimalsWithoutTrailingZeros() {
        assertEquals("19.99", UrlPatterns.formatDouble(19.999, 2));
        assertEquals("20", UrlPatterns.formatDouble(20.0, 2));
        assertEquals("2.5", UrlPatterns.formatDouble(2.50, 2));
        assertEquals("-1", UrlPatterns.formatDouble(-1.9, 0));
        assertEquals("12.5", UrlPatterns.formatFloat(12.5f));
    }

    @Test
    public void controllerPortIsFreeAndNotOneOfTheUsedPorts() throws Exception {
        ArrayList<Integer> used = new ArrayList<>();
        // Excludes 9991 ports, 15000 to 24990 inclusive.
        for (int p = 15000; p <= 24990; p++) {
            used.add(p);
        }
        Integer port = PortUtil.findFreePort(used);
        assertNotNull(port);
        assertFalse(used.contains(port));
        // Binding shows the port was free at that moment; try-with-resources closes the socket
        // afterwards.
        try (ServerSocket socket = new ServerSocket(port)) {
            assertEquals((int) port, socket.getLocalPort());
        }
    }
}
