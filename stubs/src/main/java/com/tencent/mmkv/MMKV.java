// Stand-in for Tencent MMKV (native key/value store, Android-only): a small file-backed store, one file per id.
package com.tencent.mmkv;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Key/value store kept in memory and written through to {@code <files>/mmkv/<id>} on every change.
 * Besides the usual members it has the one-letter members the app's callers use (its own helpers
 * that the shrinker folded into this class): the stored version code, the used-time counter and the
 * phone-state "don't ask again" flag.
 */
public class MMKV {
    /** Version code of the last start that finished its upgrade steps ("common" store). */
    static final String KEY_VERSION_CODE = "installed_version_code";
    /** Milliseconds of connected time used so far ("app" store). */
    static final String KEY_USED_MILLIS = "used_millis";
    /** Set when the user refused the phone-state permission for good ("common" store). */
    static final String KEY_PHONE_STATE_DENIED = "phone_state_denied";

    private static File rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    /**
     * Every value is held as its text form, whether it was encoded as a string, int, long or
     * boolean; MMKV itself keeps typed binary encodings in its file.
     */
    private final Map<String, String> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        read();
    }

    /** Initialises the store under the app's files folder; returns that folder. */
    public static String initialize(Context context) {
        // No native library is loaded here, while MMKV loads its native code before it returns the
        // root folder.
        File dir = new File(context.getFilesDir(), "mmkv");
        synchronized (instances) {
            if (!dir.equals(rootDir)) {
                instances.clear();
            }
            rootDir = dir;
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Shrunk name of {@link #initialize(Context)}. */
    public static String k(Context context) {
        return initialize(context);
    }

    public static MMKV mmkvWithID(String id) {
        synchronized (instances) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = instances.get(id);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, id));
                instances.put(id, kv);
            }
            return kv;
        }
    }

    /** Shrunk name of {@link #mmkvWithID(String)}. */
    public static MMKV l(String id) {
        return mmkvWithID(id);
    }

    public synchronized String decodeString(String key) {
        return values.get(key);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        String value = values.get(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        String value = values.get(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    /** The phone-state permission was refused for good: don't ask again. */
    public boolean a() {
        return decodeBool(KEY_PHONE_STATE_DENIED, false);
    }

    /** The stored version code, -1 when none was stored yet. */
    public int b() {
        return decodeInt(KEY_VERSION_CODE, -1);
    }

    /** The stored version code, -1 on the first run. */
    public int c() {
        return decodeInt(KEY_VERSION_CODE, -1);
    }

    /** The connected time used so far, in milliseconds. */
    public long d() {
        return decodeLong(KEY_USED_MILLIS, 0L);
    }

    /** Stores the connected time used so far, in milliseconds. */
    public boolean h(long usedMillis) {
        return encode(KEY_USED_MILLIS, usedMillis);
    }

    /** Shrunk name of {@link #encode(String, String)}. */
    public boolean i(String key, String value) {
        return encode(key, value);
    }

    /** Stores the version code of this start; false when it could not be written. */
    public boolean j(int versionCode) {
        return encode(KEY_VERSION_CODE, versionCode);
    }

    /** Shrunk name of {@link #removeValueForKey(String)}. */
    public void m(String key) {
        removeValueForKey(key);
    }

    private synchronized boolean put(String key, String value) {
        String old = value == null ? values.remove(key) : values.put(key, value);
        if (!write()) {
            // keep memory and file the same when the file can't be written
            if (old == null) {
                values.remove(key);
            } else {
                values.put(key, old);
            }
            return false;
        }
        return true;
    }

    private void read() {
        if (!file.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int n = 0; n < count; n++) {
                values.put(readText(in), readText(in));
            }
        } catch (IOException e) {
            // a damaged file starts empty, as a new store
            values.clear();
        }
    }

    private static String readText(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeText(DataOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /**
     * Rewrites the whole map to a .tmp file and renames that over the store on every change, where
     * MMKV appends to a memory-mapped file; a failed write or rename makes put undo the change in
     * memory and return false.
     */
    private boolean write() {
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<String, String> entry : values.entrySet()) {
                writeText(out, entry.getKey());
                writeText(out, entry.getValue());
            }
        } catch (IOException e) {
            return false;
        }
        return tmp.renameTo(file);
    }
}
