/*
 * Applies the proxy mode picked in settings, and any key other than "global" maps to Rule. Only a
 * key that differs from the stored one is saved, logged and posted. The label is refreshed either
 * way, so picking the same mode again still updates the screen without a second event.
 */
package app.ui.bind;

import com.calvenia.vpn.ui.SettingActivity;


import app.account.VpnRepository;
import app.datacenter.store.AppSettings;
import app.di.ServiceLocator;
import app.holder.ObjectKindHolder;
import app.support.AppLogger;
import clash.ProxyMode;
import androidx.core.util.Consumer;

/**
 * Takes the key of the mode picked in the settings screen's OptionPickerDialog ("rule" or
 * "global"): a new mode is stored in the app info
 * ("rule" or "global"), announced on the VPN repository's bus (the rule provider and the home
 * screen follow it) and shown on the screen.
 */
public final class ModeChangeHandler implements Consumer<String> {
    public final SettingActivity activity;

    public ModeChangeHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String name) {
        ProxyMode mode = "global".equals(name) ? ProxyMode.Global : ProxyMode.Rule;
        AppSettings store = AppSettings.getAppInfoStore();
        // Comparing before writing keeps a repeated pick from saving and broadcasting again.
        if (!name.equals(store.appInfo.getVpnMode2())) {
            store.appInfo.setVpnMode2(name);
            store.saveAppInfo();
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).log("com.calvenia.datacenter.repository.VPNRepository", "onVPNModeChanged: " + name);
            // The event carries the raw key string, wrapped in an ObjectKindHolder with 0.
            VpnRepository.getInstance().getEventBus().post(new ObjectKindHolder(name, 0));
        }
        activity.updateModeLabel(mode);
    }
}
