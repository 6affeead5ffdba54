/*
 * Signs in, opens WebActivity on the server's FAQ page through WebRun, then plays the page's side
 * of the "fnjs" bridge and reads the script the app evaluates in reply. The first test follows a
 * page that asks for the token, checks the service and goes to the shop. The second test checks a
 * refused call, text that is not JSON, missing params, the overlay toggle and an intent with no
 * url. The token answer is compared with AppConfig's self-info store as it stands after the
 * sign-in in signedIn.
 */
package com.calvenia.vpn.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.InfoRun;
import com.calvenia.vpn.ui.ShopActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.datacenter.store.AppConfig;

/** The web page: the .url extra loaded with JS and the "fnjs" bridge, whose calls answer the page from the app's state. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private String faq;

    @Before
    public void signedIn() {
        InfoRun.mainScreen();
        ProgramRun.login("web@example.com", "secret123");
        // The url is built from the base url the running server reports, not from a fixed host and
        // port.
        faq = ProgramRun.server().baseUrl() + "/web/faq";
    }

    @Test
    public void thePageGetsTheTokenAndGoesToTheShop() throws Exception {
        WebActivity screen = WebRun.open(faq, "FAQ");
        assertEquals(faq, shadowOf(screen.webView).getLastLoadedUrl());
        assertTrue(screen.webView.getSettings().getJavaScriptEnabled());
        assertEquals("FAQ", screen.navView.titleText.getText().toString());

        // callbackId 7 comes back unchanged in the reply, and params carry the store's token and
        // the fixed terminal name "Android".
        JSONObject reply = WebRun.call(screen, "getTokenAndTerminal", "{\"callbackId\":7}");
        assertEquals("hybrid.__onCallNativeCallback", reply.getString("function"));
        assertEquals(7, reply.getInt("callbackId"));
        assertEquals(AppConfig.getSelfInfoStore().token, reply.getJSONObject("params").getString("token"));
        assertEquals("Android", reply.getJSONObject("params").getString("terminal"));

        // isServiceValid answers with a bare boolean in params rather than an object.
        assertTrue(WebRun.call(screen, "isServiceValid", "{\"callbackId\":8}").getBoolean("params"));

        // toShop both answers callback 9 and starts an activity, so the answer is read first and
        // the started intent after it through nextStarted.
        assertEquals(9, WebRun.call(screen, "toShop", "{\"callbackId\":9}").getInt("callbackId"));
        Intent shop = ProgramRun.nextStarted("the shop");
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
    }

    @Test
    public void theBridgeRefusesWhatThePageMayNotAsk() throws Exception {
        WebActivity screen = WebRun.open(faq, null);
        // The service parameters only go to the local service page.
        JSONObject refused = WebRun.call(screen, "getServiceParams", "{\"callbackId\":1}");
        assertEquals("hybrid.__onCallNativeError", refused.getString("function"));
        assertEquals("No permission", refused.getString("message"));
        // Text that is not JSON has no callback to answer.
        assertNull(WebRun.call(screen, "getTokenAndTerminal", "not json"));
        // toastError needs its params.
        assertEquals("Wrong params", WebRun.call(screen, "toastError", "{\"callbackId\":2}").getString("message"));

        // The overlay shows once and goes again.
        WebRun.call(screen, "showOverlay", "{\"callbackId\":3}");
        WebRun.call(screen, "showOverlay", "{\"callbackId\":4}");
        // A second showOverlay while one is shown adds no second view, so the WebView holds
        // exactly one child; hideOverlay then leaves zero.
        assertEquals(1, screen.webView.getChildCount());
        WebRun.call(screen, "hideOverlay", "{\"callbackId\":5}");
        assertEquals(0, screen.webView.getChildCount());

        // Without the url extra there is nothing to show.
        WebActivity empty = ProgramRun.start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).get();
        // With no url extra the activity finishes itself while it starts, so isFinishing is
        // already true when get() returns.
        assertTrue(empty.isFinishing());
    }
}
