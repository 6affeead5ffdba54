/*
 * An immutable pair of store and key. Reading the value means going through store, as
 * SettingsStore.getPackageSet does with store.wrapper.prefs and key.
 */
package app.prefs;

import app.storage.StoreRef;

/**
 * One entry of a settings store: the store it lives in and its preference key. SettingResultHandler
 * writes the per-app package list through it.
 */
public final class PrefEntry {
    public final StoreRef store;
    public final String key;

    public PrefEntry(StoreRef store, String key) {
        this.store = store;
        this.key = key;
    }
}
