/*
 * Supplies the access-control screen with the package set kept by the settings store, read from
 * the store on each call.
 */
package presenter;

import com.calvenia.vpn.ui.AccessControlPackageActivity;

import java.util.Set;

import app.settings.SettingsStore;

/**
 * The access-control screen's presenter: hands it the packages already chosen, so their rows start
 * selected.
 */
public final class AccessControlPresenter {
    public final AccessControlPackageActivity activity;

    public AccessControlPresenter(AccessControlPackageActivity activity) {
        this.activity = activity;
    }

    public Set getSelectedPackages() {
        return SettingsStore.getInstance().getPackageSet();
    }
}
