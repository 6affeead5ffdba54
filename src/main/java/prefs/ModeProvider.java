/*
 * Reads the stored proxy mode name, maps it to a ProxyMode, and then to the lowercase key the mode
 * picker uses.
 */
package prefs;

import com.calvenia.vpn.ui.SettingActivity;

import app.account.VpnRepository;
import app.datacenter.store.AppSettings;
import clash.ProxyMode;

import java.util.Locale;

/**
 * The settings screen's view of the proxy mode stored in the app info ("rule" or "global").
 */
public final class ModeProvider {
    public final SettingActivity activity;

    public ModeProvider(SettingActivity activity) {
        this.activity = activity;
    }

    /** The stored mode; the stored name matches a ProxyMode constant ignoring case ("rule" is Rule). */
    public ProxyMode currentMode() {
        VpnRepository.getInstance();
        String stored = AppSettings.getAppInfoStore().appInfo.getVpnMode2();
        for (ProxyMode mode : ProxyMode.values()) {
            // A null or unknown name matches nothing, since equalsIgnoreCase is false for null,
            // and so falls back to Rule.
            if (mode.name().equalsIgnoreCase(stored)) return mode;
        }
        return ProxyMode.Rule;
    }

    /** The key of the stored mode as the mode picker names its rows ("rule" or "global"). */
    public String currentKey() {
        // Locale.ROOT keeps the lowercasing the same on every device locale, so Global always
        // becomes global.
        return currentMode().name().toLowerCase(Locale.ROOT);
    }
}
