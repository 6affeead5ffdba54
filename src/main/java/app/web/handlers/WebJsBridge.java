/*
 * Connects a WebActivity's page to native code in both directions. Page calls arrive on the
 * JavascriptInterface methods; each pairs a ConditionCheck with an ItemListener and passes them,
 * with the JSON argument, to ThreadUtils.execute as a BridgeCallTask. Replies return through
 * callbackSuccess or callbackError, keyed by the page's callback id. Native events reach the page
 * through callJS, and login and logout events arrive only while the LifecycleObserverAdapter keeps
 * the bridge registered on the account event bus.
 */
package app.web.handlers;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calvenia.vpn.ui.web.WebActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.listeners.ThrottleClickListener;
import app.util.ThreadUtils;
import app.home.TaskCallback;

public final class WebJsBridge {
    public final WebView webView;
    public final WebActivity activity;
    public View overlayView;

    public WebJsBridge(WebActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Adding the observer in the constructor is what makes onLogin and onLogout reachable;
        // without it the bridge is never registered on the event bus.
        activity.getLifecycle().addObserver(new LifecycleObserverAdapter(this, 0));
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the UI thread. This is
     * the only call that uses a WebPageLoader as its check and TaskCallback(13) as its executor.
     */
    @JavascriptInterface
    public void getServiceParams(String jsonString) {
        WebPageLoader validator = new WebPageLoader(this, 0);
        TaskCallback cb = new TaskCallback(13);
        callWithParams(this.webView, validator, jsonString, cb);
    }

    @JavascriptInterface
    public void getTokenAndTerminal(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        TaskCallback cb2 = new TaskCallback(18);
        callWithParams(this.webView, cb, jsonString, cb2);
    }

    /**
     * hideOverlay, login and showOverlay use WebPageLoader modes 3, 1 and 2 on this bridge as the
     * executor, behind the shared TaskCallback(12) check.
     */
    @JavascriptInterface
    public void hideOverlay(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        WebPageLoader dummy = new WebPageLoader(this, 3);
        callWithParams(this.webView, cb, jsonString, dummy);
    }

    @JavascriptInterface
    public void isServiceValid(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        TaskCallback cb2 = new TaskCallback(15);
        callWithParams(this.webView, cb, jsonString, cb2);
    }

    @JavascriptInterface
    public void login(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        WebPageLoader dummy = new WebPageLoader(this, 1);
        callWithParams(this.webView, cb, jsonString, dummy);
    }

    @JavascriptInterface
    public void showOverlay(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        WebPageLoader dummy = new WebPageLoader(this, 2);
        callWithParams(this.webView, cb, jsonString, dummy);
    }

    @JavascriptInterface
    public void toInvite(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        TaskCallback cb2 = new TaskCallback(14);
        callWithParams(this.webView, cb, jsonString, cb2);
    }

    @JavascriptInterface
    public void toService(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        TaskCallback cb2 = new TaskCallback(17);
        callWithParams(this.webView, cb, jsonString, cb2);
    }

    @JavascriptInterface
    public void toShop(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        TaskCallback cb2 = new TaskCallback(16);
        callWithParams(this.webView, cb, jsonString, cb2);
    }

    /**
     * Builds its task directly through a different BridgeCallTask constructor, with a
     * ThrottleClickListener(4) in the last slot.
     */
    @JavascriptInterface
    public void toastError(String jsonString) {
        TaskCallback cb = new TaskCallback(12);
        ThrottleClickListener dummy = new ThrottleClickListener(4);
        BridgeCallTask task = new BridgeCallTask(this, jsonString, this.webView, cb, dummy);
        ThreadUtils.execute(task);
    }

    public final void callWithParams(WebView wv, ConditionCheck validator, String jsonString, ItemListener executor) {
        BridgeCallTask task = new BridgeCallTask(this, jsonString, validator, wv, executor);
        ThreadUtils.execute(task);
    }

    /**
     * Sends a native event to the page as name and params; a JSON error drops the event silently.
     * WebView needs evaluateJavascript on its UI thread, which the MAIN thread mode of the event
     * handlers below provides.
     */
    public void callJS(String functionName, Object params) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", functionName);
            json.put("params", params);
        } catch (JSONException e) {
            return;
        }
        // The JSON text is passed as an escaped JS string literal
        webView.evaluateJavascript("hybrid.__onNativeCall(" + JSONObject.quote(json.toString()) + ")", null);
    }

    /**
     * Answers a page call; params is left out when null, so id 3 with no params sends
     * {"callbackId":3}.
     */
    public static void callbackSuccess(WebView wv, int callbackId, Object params) {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            if (params != null) {
                json.put("params", params);
            }
        } catch (JSONException e) {
            return;
        }
        wv.evaluateJavascript("hybrid.__onCallNativeCallback(" + JSONObject.quote(json.toString()) + ")", null);
    }

    /**
     * Fails a page call, e.g. id 3 with message boom sends {"callbackId":3,"message":"boom"} to
     * hybrid.__onCallNativeError.
     */
    public static void callbackError(WebView wv, int callbackId, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("message", message);
        } catch (JSONException e) {
            return;
        }
        wv.evaluateJavascript("hybrid.__onCallNativeError(" + JSONObject.quote(json.toString()) + ")", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        callJS("EventLogin", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        callJS("EventLogout", null);
    }
}
