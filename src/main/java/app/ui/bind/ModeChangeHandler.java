package app.ui.bind;

import com.calvenia.vpn.ui.SettingActivity;

import java.util.Locale;

import app.account.VpnRepository;
import app.datacenter.store.AppSettings;
import app.di.ServiceLocator;
import app.holder.ObjectKindHolder;
import app.support.AppLogger;
import clash.ProxyMode;
import io.reactivex.functions.Consumer;

/**
 * Takes the mode chosen in the settings screen's ModeDialog: a new mode is stored in the app info
 * ("rule" or "global"), announced on the VPN repository's bus (the rule provider and the home
 * screen follow it) and shown on the screen.
 */
public final class ModeChangeHandler implements Consumer {
    public final SettingActivity activity;

    public ModeChangeHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        ProxyMode mode = (ProxyMode) value;
        String name = mode.name().toLowerCase(Locale.ROOT);
        AppSettings store = AppSettings.getAppInfoStore();
        if (!name.equals(store.appInfo.getVpnMode2())) {
            store.appInfo.setVpnMode2(name);
            store.saveAppInfo();
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).log("com.calvenia.datacenter.repository.VPNRepository", "onVPNModeChanged: " + name);
            VpnRepository.getInstance().getEventBus().post(new ObjectKindHolder(name, 0));
        }
        activity.updateModeLabel(mode);
    }
}
