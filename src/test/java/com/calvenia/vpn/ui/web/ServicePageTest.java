/*
 * Brings up the main screen, signs in and opens the service page through ExternalLinkOpener, then
 * starts WebActivity from the resulting intent. It checks that the WebView loads SERVICE_PAGE_URL,
 * that the client's shouldInterceptRequest serves that page as HTML containing getServiceParams
 * and gives no data for an absent asset, and that the page's getServiceParams call returns k and
 * the user's id. Last, it drives the chrome client's file chooser through a picker result and
 * checks that the chosen Uri reaches the page's callback and that the activity's stored callback
 * is cleared.
 */
package com.calvenia.vpn.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.InfoRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.datacenter.store.AppConfig;
import app.support.ExternalLinkOpener;

/** The local service page: served from the app's assets under /assets/, given the support parameters; the page's file chooser. */
@RunWith(RobolectricTestRunner.class)
public class ServicePageTest {
    @Test
    public void theServicePageComesFromTheAssetsAndGetsItsParameters() throws Exception {
        InfoRun.mainScreen();
        ProgramRun.login("service@example.com", "secret123");
        ExternalLinkOpener.getInstance().openServicePage();
        Intent open = ProgramRun.nextStarted("the service page");
        WebActivity screen = ProgramRun.start(WebActivity.class, open).get();
        // getLastLoadedUrl shows what the activity asked the WebView to load, without any real
        // page load.
        assertEquals(ExternalLinkOpener.SERVICE_PAGE_URL, shadowOf(screen.webView).getLastLoadedUrl());

        // The client is called directly with a built request, so the test reads the response the
        // app makes for that URL.
        WebResourceResponse page = shadowOf(screen.webView).getWebViewClient().shouldInterceptRequest(screen.webView, request(ExternalLinkOpener.SERVICE_PAGE_URL));
        assertEquals("text/html", page.getMimeType());
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("getServiceParams"));
        WebResourceResponse missing = shadowOf(screen.webView).getWebViewClient().shouldInterceptRequest(screen.webView,
                request("https://appassets.androidplatform.net/assets/app/none.html"));
        // An absent asset still yields a response object, only with null data, so getData is what
        // gets checked.
        assertNull(missing.getData());

        // The JSON argument carries callbackId 1, as the page would send it; the reply's params
        // object holds the support values.
        JSONObject params = WebRun.call(screen, "getServiceParams", "{\"callbackId\":1}").getJSONObject("params");
        assertEquals("local-support", params.getString("k"));
        // u is the signed-in user's id as text, so it follows the account signed in above.
        assertEquals(String.valueOf(AppConfig.getSelfInfoStore().userInfo.getUser_id()), params.getString("u"));

        // The page's file input: the picker's choice goes back to the page once.
        Uri[][] chosen = new Uri[1][];
        // chosen[0] stays null until the page's callback is called.
        ValueCallback<Uri[]> input = uris -> chosen[0] = uris;
        // The chooser parameters describe a single-file image picker, and createIntent gives the
        // GET_CONTENT intent the activity starts.
        shadowOf(screen.webView).getWebChromeClient().onShowFileChooser(screen.webView, input, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // getNextStartedActivityForResult keeps the intent with its request code, so receiveResult
        // can send the answer back to this request.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // RESULT_OK with the photo as data is the result of the user picking one image.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen[0][0]);
        // The activity drops its stored callback once it has answered.
        assertNull(screen.filePathCallback);
    }

    /**
     * Builds a main-frame GET with no headers for the given URL; only the URL differs between
     * calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
