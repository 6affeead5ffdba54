// Stand-in for the Clash core engine: validates and loads a configuration file, runs its controller, writes log lines.
package app.clash.engine;

import com.github.kr328.clash.core.model.LogMessage;

import org.snakeyaml.engine.v2.api.Load;
import org.snakeyaml.engine.v2.api.LoadSettings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One engine a process. {@link #validate} parses a file and checks it (a bad file throws and
 * changes nothing); {@link #load} does the same and then makes it the running configuration,
 * (re)starting the external controller at its {@code external-controller} address with its secret.
 */
public final class ClashEngine implements LogRegistry {
    private static final ClashEngine INSTANCE = new ClashEngine();

    private final List<LogListener> listeners = new CopyOnWriteArrayList<>();
    private Map<?, ?> config;
    private String configPath;
    private ClashController controller;

    private ClashEngine() {
    }

    public static ClashEngine getInstance() {
        return INSTANCE;
    }

    /** Throws when the file can't be read or is no valid configuration. */
    public void validate(String path) throws IOException {
        parse(path);
    }

    /** Validates the file and runs it; on failure the configuration running before stays. */
    public synchronized void load(String path) throws IOException {
        Map<?, ?> parsed = parse(path);
        if (controller != null) {
            controller.stop();
            controller = null;
        }
        try {
            controller = startController(parsed);
        } catch (IOException | RuntimeException e) {
            log("Error", "Start controller: " + e.getMessage());
            controller = config == null ? null : startController(config);
            throw e;
        }
        config = parsed;
        configPath = path;
        log("Info", "Configuration loaded: " + path);
    }

    public synchronized boolean isLoaded() {
        return config != null;
    }

    public synchronized String getConfigPath() {
        return configPath;
    }

    /** The mode of the running configuration (rule, global, direct), null when none is loaded. */
    public synchronized String getMode() {
        return config == null ? null : (String) config.get("mode");
    }

    /** Port the controller listens on, -1 when none runs. */
    public synchronized int getControllerPort() {
        return controller == null ? -1 : controller.port();
    }

    /** The member selected through the controller in the named select group, null when none. */
    public synchronized String getSelectedProxy(String group) {
        return controller == null ? null : controller.selected(group);
    }

    /** Stops the controller and drops the running configuration. */
    public synchronized void reset() {
        if (controller != null) {
            controller.stop();
            controller = null;
        }
        config = null;
        configPath = null;
    }

    @Override
    public void registerListener(LogListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(LogListener listener) {
        listeners.remove(listener);
    }

    /** Writes a line at the named level to every listener. */
    public void log(String level, String text) {
        LogMessage message = LogMessage.of(level, text);
        for (LogListener listener : listeners) {
            listener.onLog(message);
        }
    }

    private static ClashController startController(Map<?, ?> config) throws IOException {
        Object address = config.get("external-controller");
        Object secret = config.get("secret");
        return address == null ? null
                : new ClashController(String.valueOf(address), secret == null ? null : String.valueOf(secret), config);
    }

    private Map<?, ?> parse(String path) throws IOException {
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        Object root;
        try {
            root = new Load(LoadSettings.builder().build()).loadFromString(text);
            ConfigValidator.check(root);
        } catch (RuntimeException e) {
            log("Error", "Invalid configuration " + path + ": " + e.getMessage());
            throw new IllegalArgumentException("invalid configuration: " + e.getMessage(), e);
        }
        return (Map<?, ?>) root;
    }
}
