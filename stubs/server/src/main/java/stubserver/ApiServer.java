// Stand-in for the app's API server (the maker's backend, which can't be had): a working replacement on 127.0.0.1 speaking the client's protocol.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes: POST /api/... (form body, {ret,msg,data} reply), POST /api/v2/... (the same with body and
 * reply encrypted by {@link Cipher}), GET /ping, GET /server-config (the encrypted server-config file),
 * GET /rules/{name}, GET /download/{name} (files offered with State.putDownload), GET /pay/{trade_no};
 * HEAD answers 200 on any path. Every reply carries a
 * {@code timestamp} header (server time in ms).
 *
 * <p>Settings: port from system property {@value #PORT_PROPERTY} or env STUB_SERVER_PORT (default 8765),
 * the server config's apiV2 flag from {@value #API_V2_PROPERTY} or env STUB_SERVER_API_V2 (default false).
 */
public final class ApiServer {
    public static final String PORT_PROPERTY = "stub.server.port";
    public static final String API_V2_PROPERTY = "stub.server.apiV2";
    public static final int DEFAULT_PORT = 8765;

    public final State state;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(setting(PORT_PROPERTY, "STUB_SERVER_PORT", String.valueOf(DEFAULT_PORT)));
        ApiServer server = start(port, Boolean.parseBoolean(setting(API_V2_PROPERTY, "STUB_SERVER_API_V2", "false")));
        System.out.println("API server stand-in on " + server.baseUrl() + " (apiV2 " + server.state.apiV2
                + "); server config at " + server.baseUrl() + "/server-config");
    }

    private static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property);
        value = value != null ? value : System.getenv(env);
        return value != null && !value.isEmpty() ? value : fallback;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the catalogue beside this class. */
    public static ApiServer start(int port, boolean apiV2) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        String catalogue;
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ApiServer server = new ApiServer(http, new State(catalogue, base, apiV2));
        http.createContext("/", server::handle);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            ex.getResponseHeaders().set("timestamp", String.valueOf(System.currentTimeMillis()));
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(200, -1);
            } else if (path.equals("/ping")) {
                send(ex, 200, "text/plain", "pong".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/server-config")) {
                send(ex, 200, "application/octet-stream", Cipher.apply(gson.toJson(state.serverConfig()).getBytes(StandardCharsets.UTF_8)));
            } else if (path.startsWith("/rules/") && state.rule(path.substring(7)) != null) {
                send(ex, 200, "text/plain", state.rule(path.substring(7)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/") && state.download(path.substring(10)) != null) {
                send(ex, 200, "application/vnd.android.package-archive", state.download(path.substring(10)));
            } else if (path.startsWith("/pay/") && state.payPage(path.substring(5)) != null) {
                send(ex, 200, "text/plain", state.payPage(path.substring(5)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                api(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        boolean v2 = path.startsWith("/api/v2/");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (v2 && body.length > 0) {
            body = Cipher.apply(body);
        }
        Map<String, String> form = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        parseForm(new String(body, StandardCharsets.UTF_8), form);
        Map<String, Object> reply = new java.util.LinkedHashMap<>();
        int status = 200;
        try {
            Object data = state.call(path.substring(v2 ? 8 : 5), form, ex.getRequestHeaders().getFirst("authorization"),
                    ex.getRequestHeaders().getFirst("versioncode"));
            reply.put("ret", 1);
            reply.put("msg", "ok");
            reply.put("data", data);
        } catch (State.Fail fail) {
            status = fail.ret == -404 ? 404 : 200;
            reply.put("ret", fail.ret);
            reply.put("msg", fail.getMessage());
            reply.put("data", fail.data);
        } catch (RuntimeException bug) {
            status = 500;
            reply.put("ret", 0);
            reply.put("msg", "server error: " + bug);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        send(ex, status, v2 ? "application/octet-stream" : "application/json; charset=utf-8", v2 && status == 200 ? Cipher.apply(out) : out);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
