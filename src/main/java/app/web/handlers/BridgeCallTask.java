/*
 * Runs one JavaScript-bridge call from a WebView. It parses the JSON request, checks the
 * permission gate and routes the call to a handler picked by the constructor used. The first
 * constructor sets kind 0, which needs a params object and passes its msg to a PayTypesHandler.
 * The second sets kind 1, which passes a MultiTaskHandler to the item handler. Unparseable JSON is
 * dropped without a reply; bad params and a failed permission check are reported through
 * callbackError only when the request has a callbackId.
 */
package app.web.handlers;

import android.webkit.WebView;

import app.home.TaskCallback;

import app.listeners.ThrottleClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeCallTask implements Runnable {
    public final int kind;
    public final WebJsBridge bridge;
    public final String json;

    public final WebView webView;
    public final ConditionCheck permission;
    /**
     * Holds whatever the constructor received; kind 0 casts it to ThrottleClickListener and kind 1
     * casts it to ItemAcceptor when run is called.
     */
    public final Object handler;

    public BridgeCallTask(WebJsBridge bridge, String json, WebView webView, TaskCallback permission, ThrottleClickListener handler) {
        this.kind = 0;
        this.bridge = bridge;
        this.json = json;
        this.webView = webView;
        this.permission = permission;
        this.handler = handler;
    }

    public BridgeCallTask(WebJsBridge bridge, String json, ConditionCheck permission, WebView webView, ItemListener handler) {
        this.kind = 1;
        this.bridge = bridge;
        this.json = json;
        this.permission = permission;
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String callbackData = json;
                WebView webView = this.webView;

                WebJsBridge set = bridge;

                // 解析webView发送来的json
                JSONObject jsonObject;
                Integer callbackId;
                try {
                    jsonObject = new JSONObject(callbackData);
                    // callbackId is optional, and without it no error can be sent back to the
                    // page.
                    callbackId = jsonObject.has("callbackId") ? jsonObject.getInt("callbackId") : null;
                } catch (JSONException ex) {
                    // Without parsed JSON there is no callbackId to reply to, so the call simply
                    // ends.
                    return;
                }
                JSONObject params;
                try {
                    params = jsonObject.getJSONObject("params");
                } catch (JSONException ex) {
                    if(callbackId != null) WebJsBridge.callbackError(webView, callbackId, "Wrong params");
                    return;
                }

                // 检查权限
                if(permission.isReady()) {
                    // 解析结果
                    ThrottleClickListener presenter = (ThrottleClickListener) handler;
                    // callbackId may be null here, since the handler is created whether or not the
                    // page asked for a reply.
                    PayTypesHandler callbackSet = new PayTypesHandler(set, callbackId, webView, presenter);

                    try {
                        if(params.has("msg")) {
                            String msg = params.getString("msg");
                            callbackSet.onResult(msg, null);
                        } else {
                            // A missing msg reaches the result handler as an error instead of
                            // going through callbackError.
                            callbackSet.onResult(null, new Throwable("Missing msg"));
                        }
                    } catch (JSONException ex) {
                        callbackSet.onResult(null, ex);
                    }

                } else if(callbackId != null) {
                    // A failed permission check gives no reply when there is no callbackId.
                    WebJsBridge.callbackError(webView, callbackId, "No permission");
                }
                return;
            }
            default: {
                // 解析webView发送来的json
                JSONObject jsonObject;
                Integer callbackId;
                try {
                    jsonObject = new JSONObject(json);
                    callbackId = jsonObject.has("callbackId") ? jsonObject.getInt("callbackId") : null;
                } catch (JSONException ex) {
                    return;
                }

                // 检查权限
                if(permission.isReady()) {
                    // When permission passes, kind 1 needs no params; the handler receives only
                    // the bridge, callbackId and WebView.
                    MultiTaskHandler callback = new MultiTaskHandler(bridge, callbackId, webView, 0);
                    ((ItemAcceptor) handler).handle(callback);
                } else if(callbackId != null) {
                    WebJsBridge.callbackError(webView, callbackId, "No permission");
                }
                return;
            }
        }
    }
}
