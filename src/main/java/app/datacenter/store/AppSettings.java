/*
 * Loads AppInfo from the "data_center" MMKV store on first access and keeps it as a process-wide
 * instance. A missing entry yields a new AppInfo, and an empty VPN mode is set to "rule".
 */
package app.datacenter.store;

import android.text.TextUtils;

import com.calvenia.datacenter.proxy.beans.AppInfo;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import common.Store;
import app.config.ConfigProvider;
import app.di.ServiceLocator;

/**
 * Holds the persisted AppInfo singleton. Edits to appInfo reach storage only through saveAppInfo.
 */
public final class AppSettings extends Store {
    public static AppSettings instance;
    public AppInfo appInfo;
    public ChangeListener listener;

    /**
     * The "rule" default is only set in memory and is persisted on the next saveAppInfo call.
     */
    public static AppSettings getAppInfoStore() {
        if (instance == null) {
            AppSettings settings = new AppSettings();

            String data = MMKV.mmkvWithID("data_center").decodeString("data_center_app_info");
            if (data == null) {
                AppInfo info = new AppInfo();
                settings.appInfo = info;
                ServiceLocator.getInstance(ConfigProvider.class);
                // Default proxy mode.
                info.setVpnMode2("rule");
            } else {
                settings.appInfo = new Gson().fromJson(data, AppInfo.class);
                // TextUtils.isEmpty covers both a null and an empty mode read from older JSON.
                if (TextUtils.isEmpty(settings.appInfo.getVpnMode2())) {
                    ServiceLocator.getInstance(ConfigProvider.class);
                    settings.appInfo.setVpnMode2("rule");
                }
            }
            instance = settings;
        }

        return instance;
    }

    /**
     * Writes the whole current AppInfo as JSON, replacing the stored entry.
     */
    public final void saveAppInfo() {
        MMKV.mmkvWithID("data_center").encode("data_center_app_info", new Gson().toJson(appInfo));
    }
}
