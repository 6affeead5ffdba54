/*
 * Opens the web screen with the url and title extras, and acts as the page's script to call its
 * JavaScript bridge. call looks up the WebJsBridge registered as "fnjs" and invokes the named
 * method by reflection. It drains the main looper and decodes the newest evaluated script into a
 * JSONObject, adding the JavaScript function's name under "function". It returns null when no new
 * script appears or when the newest one is an app event rather than an answer.
 */
package com.calvenia.vpn.ui.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.calvenia.vpn.ProgramRun;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.web.handlers.WebJsBridge;

/** The web page's tests: the screen opened as ExternalLinkOpener.openWeb opens it, and the page's side of the bridge. */
final class WebRun {
    private WebRun() {
    }

    /** The web screen for a url and title, with the intent ExternalLinkOpener.openWeb builds. */
    static WebActivity open(String url, String title) {
        Bundle extras = new Bundle();
        extras.putString(WebActivity.URL_EXTRA_KEY, url);
        extras.putString(WebActivity.TITLE_EXTRA_KEY, title);
        return ProgramRun.start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(extras)).get();
    }

    /**
     * Calls a bridge method as the page's script does (fnjs.name(json)) and gives the JSON that the
     * app hands back to the page through hybrid.__onCallNativeCallback / __onCallNativeError, or
     * null when it gives nothing back.
     */
    static JSONObject call(WebActivity screen, String method, String json) {
        WebView webView = screen.webView;
        // Robolectric records what addJavascriptInterface registered, so the activity's bridge can
        // be fetched and called directly.
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface("fnjs");
        shadowOf(android.os.Looper.getMainLooper()).idle(); // what the app posts to the page before this call
        // The last script is kept first so that an answer to this call can be told apart from a
        // script evaluated earlier.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        try {
            WebJsBridge.class.getMethod(method, String.class).invoke(bridge, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the bridge answers at once on the main thread; what it posts comes with the looper
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || script.equals(before)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
        }
        // the app's own events to the page (a late sign-in's EventLogin) are no answer
        if (script == null || script.equals(before) || script.startsWith("hybrid.__onNativeCall(")) {
            return null;
        }
        // hybrid.__onCallNativeCallback("{...}") -> the quoted JSON text
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        try {
            return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue()).put("function", script.substring(0, script.indexOf('(')));
        } catch (JSONException e) {
            throw new AssertionError(script, e);
        }
    }
}
