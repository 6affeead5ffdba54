/*
 * One eagerly built instance keeps string ids by key in a ConcurrentHashMap, so start-up code can
 * write while request threads read. put replaces any earlier value for the same key, and
 * ConcurrentHashMap rejects null keys and values with a NullPointerException.
 */
package app.prefs;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The device ids found at start-up (oaid, androidid, guid, ...), sent by HeaderInterceptor as extra
 * request headers.
 */
public final class DeviceStore {
    private static final DeviceStore INSTANCE = new DeviceStore();

    public final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

    public static DeviceStore getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        map.put(key, value);
    }
}
