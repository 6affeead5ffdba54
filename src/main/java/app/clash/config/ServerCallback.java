/*
 * Selects a server's proxy in the running core, then records it as the VPN server. subscribe sends
 * one blocking PUT to the manager's controller address and emits TRUE on a 2xx reply, or an
 * ApiException otherwise. apply is chained after it, so it runs only on that success: it stores
 * the server and returns the shared success response. The server's proxy name is both the request
 * body and part of the error message.
 */
package app.clash.config;

import app.account.VpnRepository;

import com.calvenia.datacenter.proxy.beans.AppInfo;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.google.gson.JsonObject;

import app.error.ApiException;
import app.util4.ApiResponse;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The steps of activating a server (ClashCallable kind 1). Kind 2 selects the server's proxy in
 * the generated config's "PROXY" select group through the core's external controller
 * ({@code PUT /proxies/PROXY}, with the manager's secret); kind 3 maps the selection's result to
 * the finished response, after recording the server as the VPN server.
 */
public final class ServerCallback implements SingleOnSubscribe, Function {
    public final AppInfo.ServerBean server;
    public final int kind;

    public ServerCallback(AppInfo.ServerBean server, int kind) {
        this.server = server;
        this.kind = kind;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        ClashConfigManager manager = ClashConfigManager.getInstance();
        JsonObject body = new JsonObject();
        // The body is a single JSON field, for example {"name":"<proxy name>"}, naming the member
        // of the select group to switch to.
        body.addProperty("name", server.getProxyName());
        Request request = new Request.Builder()
                .url("http://" + manager.controllerAddress + "/proxies/PROXY")
                .header("Authorization", "Bearer " + manager.secret)
                .put(RequestBody.create(body.toString(), MediaType.get("application/json")))
                .build();
        // execute blocks the subscribing thread, and try-with-resources closes the response on
        // both branches. An IOException thrown here leaves subscribe, and Single.create turns it
        // into an error.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                emitter.onSuccess(Boolean.TRUE);
            } else {
                // Any non-2xx status fails the Single; a 404 reply, for example, gives a message
                // ending in "failed: 404".
                emitter.onError(new ApiException("select proxy " + server.getProxyName() + " failed: " + response.code(), 0, null));
            }
        }
    }

    @Override
    public final Object apply(Object selected) {
        // The selected server is recorded (on the main thread) once the core runs it.
        VpnRepository.setVpnServer(server);
        // The selection's value is ignored, since only a successful selection reaches this step.
        return ApiResponse.success;
    }
}
