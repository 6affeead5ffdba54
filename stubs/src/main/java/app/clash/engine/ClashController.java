// Part of the Clash core stand-in: the external controller (HTTP on the configured address) answering proxy delay tests and group selections.
package app.clash.engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Serves {@code GET /proxies/{name}/delay?timeout=ms} for the loaded configuration, behind the
 * configured secret ({@code Authorization: Bearer <secret>}). The delay of a proxy is the time a TCP
 * connection to its server and port takes; that of a group is the best of its members.
 * {@code PUT /proxies/{group}} with {@code {"name": member}} selects a member of a select group
 * (204; 400 for a name that is not a member, 404 for an unknown group).
 */
final class ClashController {
    private final HttpServer server;
    private final String secret;
    private final Map<String, Map<?, ?>> proxies = new HashMap<>();
    private final Map<String, List<?>> groups = new HashMap<>();
    private final Map<String, String> selected = new java.util.concurrent.ConcurrentHashMap<>();

    ClashController(String address, String secret, Map<?, ?> config) throws IOException {
        this.secret = secret == null ? "" : secret;
        for (Map<?, ?> proxy : ConfigValidator.mappings(config.get("proxies"), "proxies")) {
            proxies.put(String.valueOf(proxy.get("name")), proxy);
        }
        for (Map<?, ?> group : ConfigValidator.mappings(config.get("proxy-groups"), "proxy-groups")) {
            groups.put(String.valueOf(group.get("name")), (List<?>) group.get("proxies"));
        }
        server = HttpServer.create(parseAddress(address), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "clash-controller");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        // started from a daemon thread, so that its dispatcher thread (which inherits that) never
        // keeps the program alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** "host:port" (host may be empty for all addresses) as a socket address. */
    static InetSocketAddress parseAddress(String address) {
        int colon = address.lastIndexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("external-controller: not host:port: " + address);
        }
        String host = address.substring(0, colon);
        int port = ConfigValidator.port(address.substring(colon + 1), "external-controller");
        return host.isEmpty() ? new InetSocketAddress(port) : new InetSocketAddress(host, port);
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!secret.isEmpty() && !("Bearer " + secret).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, "{\"message\":\"Unauthorized\"}");
                return;
            }
            String path = exchange.getRequestURI().getRawPath();
            if ("PUT".equals(exchange.getRequestMethod()) && path.startsWith("/proxies/")) {
                select(exchange, URLDecoder.decode(path.substring("/proxies/".length()), "UTF-8"));
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith("/proxies/") || !path.endsWith("/delay")) {
                reply(exchange, 404, "{\"message\":\"not found\"}");
                return;
            }
            String name = URLDecoder.decode(path.substring("/proxies/".length(), path.length() - "/delay".length()), "UTF-8");
            // A missing timeout falls back to 5000 ms here, whereas Clash answers 400 when timeout
            // is absent or not a number.
            int timeout = 5000;
            String timeoutText = query(exchange, "timeout");
            if (timeoutText != null) {
                try {
                    timeout = Integer.parseInt(timeoutText);
                } catch (NumberFormatException e) {
                    reply(exchange, 400, "{\"message\":\"bad timeout\"}");
                    return;
                }
            }
            if (!proxies.containsKey(name) && !groups.containsKey(name)) {
                reply(exchange, 404, "{\"message\":\"proxy not found\"}");
                return;
            }
            long delay = delay(name, timeout, new HashSet<>());
            if (delay < 0) {
                reply(exchange, 503, "{\"message\":\"delay test failed or timed out\"}");
            } else {
                reply(exchange, 200, "{\"delay\":" + delay + "}");
            }
        } finally {
            exchange.close();
        }
    }

    /** The member selected in a select group, null when none was selected. */
    String selected(String group) {
        return selected.get(group);
    }

    private void select(HttpExchange exchange, String group) throws IOException {
        // Any group type can be switched here, whereas Clash answers 400 for a group that is not a
        // select group.
        List<?> members = groups.get(group);
        if (members == null) {
            reply(exchange, 404, "{\"message\":\"proxy group not found\"}");
            return;
        }
        Object body;
        try {
            body = new org.snakeyaml.engine.v2.api.Load(org.snakeyaml.engine.v2.api.LoadSettings.builder().build())
                    .loadFromInputStream(exchange.getRequestBody());
        } catch (RuntimeException e) {
            body = null;
        }
        Object name = body instanceof Map ? ((Map<?, ?>) body).get("name") : null;
        if (name == null || !members.contains(String.valueOf(name))) {
            reply(exchange, 400, "{\"message\":\"not a member of " + group + "\"}");
            return;
        }
        selected.put(group, String.valueOf(name));
        exchange.sendResponseHeaders(204, -1);
    }

    /** Milliseconds to connect, -1 when it fails or times out. */
    private long delay(String name, int timeout, Set<String> seen) {
        if (!seen.add(name)) {
            return -1;
        }
        Map<?, ?> proxy = proxies.get(name);
        if (proxy != null) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                // The delay here is a bare TCP connect to the proxy's server, whereas Clash
                // measures an HTTP request sent through the proxy to the url query parameter,
                // which is never read here.
                socket.connect(new InetSocketAddress(String.valueOf(proxy.get("server")),
                        ConfigValidator.port(proxy.get("port"), name)), timeout);
                return Math.max(1, (System.nanoTime() - start) / 1_000_000);
            } catch (IOException | IllegalArgumentException e) {
                return -1;
            }
        }
        long best = -1;
        for (Object member : groups.getOrDefault(name, List.of())) {
            long delay = delay(String.valueOf(member), timeout, seen);
            if (delay >= 0 && (best < 0 || delay < best)) {
                best = delay;
            }
        }
        return best;
    }

    private static String query(HttpExchange exchange, String key) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
