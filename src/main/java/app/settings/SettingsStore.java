/*
 * getInstance builds the single store on first use from the application context. The store reads
 * one string-set key, packages, from a private preference file, and getPackageSet returns a copy
 * of that set.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.core.AppContext;
import app.prefs.PrefEntry;
import app.sharedprefs.PrefsWrapper;
import app.storage.StoreRef;

/**
 * The VPN's per-app settings: the packages chosen on the access-control screen
 * (AccessControlPackageActivity, through AccessControlPresenter), written by SettingResultHandler
 * when the screen returns its list. Kept in the "access_control" preferences.
 */
public final class SettingsStore {
    public static SettingsStore instance;
    public final PrefEntry packagesPref;

    public SettingsStore(Context context) {
        // MODE_PRIVATE limits access to the file to this app.
        SharedPreferences prefs = context.getSharedPreferences("access_control", Context.MODE_PRIVATE);
        packagesPref = new PrefEntry(new StoreRef(new PrefsWrapper(prefs)), "packages");
    }

    public static SettingsStore getInstance() {
        if (instance == null) instance = new SettingsStore(AppContext.get());
        return instance;
    }

    /** The chosen packages, empty when none were chosen. */
    public Set<String> getPackageSet() {
        // Reaches through the entry, its store and the wrapper to the raw SharedPreferences; an
        // absent key yields the empty default.
        Set<String> packages = packagesPref.store.wrapper.prefs.getStringSet(packagesPref.key, Collections.emptySet());
        // A copy is returned because the set that getStringSet returns must not be modified, so
        // callers may change the result freely.
        return new HashSet<>(packages);
    }
}
