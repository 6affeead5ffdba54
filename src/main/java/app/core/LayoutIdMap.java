/*
 * A static map from layout tag strings to integer ids, built once at class load: a helper adds two
 * entries and a direct put adds one more.
 */
package app.core;

import util.ExceptionFactory;

import java.util.HashMap;

public abstract class LayoutIdMap {
    public static final HashMap layoutIds;

    static {
        HashMap hashMap = new HashMap(3);
        layoutIds = hashMap;
        ExceptionFactory.putEntries(2131492893, hashMap, "layout/adapter_log_message_0", 2131492989, "layout/design_logcat_0");
        hashMap.put("layout/dialog_fetch_status_0", 2131492999);
    }
}
