/*
 * Only holds the preferences it is given; reads and writes go straight to prefs.
 */
package app.sharedprefs;

import android.content.SharedPreferences;

/**
 * The SharedPreferences a settings store keeps its entries in (SettingsStore's per-app list).
 */
public final class PrefsWrapper {
    public final SharedPreferences prefs;

    public PrefsWrapper(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
