/*
 * A lazily created singleton that mirrors two ports into the MMKV store "clash_config". Its fields
 * start as the stored values, and both setControllerPort and the first getPort write the new value
 * back, so each port survives restarts.
 */
package app.config;

import com.calvenia.vpn.util.PortUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * The Clash core's local ports, kept across starts: the mixed (HTTP + SOCKS) proxy port that every
 * generated config listens on, and the external controller's port. ClashConfigManager picks the
 * controller port once; the config updates (ClashCallable, ClashActionTask, RouteCallable) read
 * the proxy port through {@link #getPort()}.
 */
public final class ConfigStore {
    public static ConfigStore instance;

    /** The stored controller port, null until one is picked. */
    public Integer controllerPort;
    /** The stored mixed proxy port, null until one is picked. */
    public Integer mixedPort;

    /**
     * The first call loads the stored ports. A key that was never written leaves its field null,
     * and that null is how getPort knows it must pick a port.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            ConfigStore store = new ConfigStore();
            MMKV kv = MMKV.mmkvWithID("clash_config");
            if (kv.containsKey("controller_port")) store.controllerPort = kv.decodeInt("controller_port", 0);
            if (kv.containsKey("mixed_port")) store.mixedPort = kv.decodeInt("mixed_port", 0);
            instance = store;
        }
        return instance;
    }

    /**
     * port must not be null, because it is unboxed before it is stored; the field and the stored
     * value always change together.
     */
    public void setControllerPort(Integer port) {
        controllerPort = port;
        MMKV.mmkvWithID("clash_config").encode("controller_port", port.intValue());
    }

    /**
     * The mixed proxy port; on first use a free one other than the controller's is picked (7890
     * when none is found) and stored, so later configs keep the same port.
     */
    public int getPort() {
        if (mixedPort == null) {
            ArrayList<Integer> usedPorts = new ArrayList<>();
            // Excluding the controller port keeps the two listeners apart: controllerPort 9090
            // gives usedPorts [9090], so the proxy port can't also be 9090.
            if (controllerPort != null) usedPorts.add(controllerPort);
            Integer port = PortUtil.findFreePort(usedPorts);
            mixedPort = port == null ? 7890 : port;
            MMKV.mmkvWithID("clash_config").encode("mixed_port", mixedPort.intValue());
        }
        return mixedPort;
    }
}
