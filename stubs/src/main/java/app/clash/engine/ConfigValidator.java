// Part of the Clash core stand-in: the checks a Clash configuration must pass before it is loaded.
package app.clash.engine;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Checks the parsed YAML: ports, mode, controller address, proxies, groups and the rules' targets. */
final class ConfigValidator {
    private static final Set<String> MODES = Set.of("rule", "global", "direct");
    private static final Set<String> GROUP_TYPES = Set.of("select", "url-test", "fallback", "load-balance", "relay");
    private static final Set<String> BUILT_IN = Set.of("DIRECT", "REJECT");

    private ConfigValidator() {
    }

    static void check(Object root) {
        if (!(root instanceof Map)) {
            throw new IllegalArgumentException("configuration is empty or not a mapping");
        }
        Map<?, ?> config = (Map<?, ?>) root;
        for (String key : new String[]{"port", "socks-port", "mixed-port"}) {
            if (config.containsKey(key)) {
                port(config.get(key), key);
            }
        }
        Object mode = config.get("mode");
        if (mode != null && !MODES.contains(String.valueOf(mode).toLowerCase())) {
            throw new IllegalArgumentException("unknown mode: " + mode);
        }
        Object controller = config.get("external-controller");
        if (controller != null) {
            ClashController.parseAddress(String.valueOf(controller));
        }
        Set<String> targets = new HashSet<>(BUILT_IN);
        for (Map<?, ?> proxy : mappings(config.get("proxies"), "proxies")) {
            String name = name(proxy, "proxy");
            if (!targets.add(name)) {
                throw new IllegalArgumentException("duplicate proxy name: " + name);
            }
            // Any string type passes here, whereas Clash rejects proxy types it does not support
            // and checks each type's own fields.
            if (!(proxy.get("type") instanceof String)) {
                throw new IllegalArgumentException("proxy " + name + ": missing type");
            }
            if (!(proxy.get("server") instanceof String) || ((String) proxy.get("server")).isEmpty()) {
                throw new IllegalArgumentException("proxy " + name + ": missing server");
            }
            if (port(proxy.get("port"), "proxy " + name + " port") == 0) {
                throw new IllegalArgumentException("proxy " + name + ": port 0");
            }
        }
        List<Map<?, ?>> groups = mappings(config.get("proxy-groups"), "proxy-groups");
        for (Map<?, ?> group : groups) {
            String name = name(group, "proxy group");
            if (!targets.add(name)) {
                throw new IllegalArgumentException("duplicate proxy group name: " + name);
            }
            if (!GROUP_TYPES.contains(String.valueOf(group.get("type")))) {
                throw new IllegalArgumentException("proxy group " + name + ": unknown type " + group.get("type"));
            }
        }
        for (Map<?, ?> group : groups) {
            Object members = group.get("proxies");
            if (!(members instanceof List) || ((List<?>) members).isEmpty()) {
                throw new IllegalArgumentException("proxy group " + group.get("name") + ": no proxies");
            }
            for (Object member : (List<?>) members) {
                if (!targets.contains(String.valueOf(member))) {
                    throw new IllegalArgumentException("proxy group " + group.get("name") + ": unknown proxy " + member);
                }
            }
        }
        Object rules = config.get("rules");
        if (rules != null) {
            if (!(rules instanceof List)) {
                throw new IllegalArgumentException("rules: not a list");
            }
            for (Object rule : (List<?>) rules) {
                checkRule(String.valueOf(rule), targets);
            }
        }
    }

    private static void checkRule(String rule, Set<String> targets) {
        String[] parts = rule.split(",");
        for (int n = 0; n < parts.length; n++) {
            parts[n] = parts[n].trim();
        }
        String target;
        if (parts[0].equals("MATCH") || parts[0].equals("FINAL")) {
            if (parts.length < 2) {
                throw new IllegalArgumentException("rule without target: " + rule);
            }
            target = parts[1];
        } else {
            if (parts.length < 3 || parts[0].isEmpty() || parts[1].isEmpty()) {
                throw new IllegalArgumentException("bad rule: " + rule);
            }
            target = parts[2];
        }
        if (!targets.contains(target)) {
            throw new IllegalArgumentException("rule " + rule + ": unknown proxy " + target);
        }
    }

    private static String name(Map<?, ?> item, String what) {
        Object name = item.get("name");
        if (!(name instanceof String) || ((String) name).isEmpty()) {
            throw new IllegalArgumentException(what + " without a name");
        }
        return (String) name;
    }

    @SuppressWarnings("unchecked")
    static List<Map<?, ?>> mappings(Object value, String key) {
        if (value == null) {
            return List.of();
        }
        if (!(value instanceof List)) {
            throw new IllegalArgumentException(key + ": not a list");
        }
        for (Object item : (List<?>) value) {
            if (!(item instanceof Map)) {
                throw new IllegalArgumentException(key + ": an item is not a mapping");
            }
        }
        return (List<Map<?, ?>>) value;
    }

    static int port(Object value, String what) {
        if (!(value instanceof Number) && !(value instanceof String && ((String) value).matches("\\d{1,5}"))) {
            throw new IllegalArgumentException(what + ": not a port: " + value);
        }
        int port = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt((String) value);
        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException(what + ": port out of range: " + value);
        }
        return port;
    }
}
