/*
 * Consumes the activity it is handed and shows the upgrade popup there, using the
 * UpgradePopupManager in owner and the value inside the AndroidHolder payload. The last argument
 * of showUpgradeDialog is always null here.
 */
package app.tasks;

import android.app.Activity;

import androidx.core.util.Consumer;

import app.holder.AndroidHolder;
import app.popup.UpgradePopupManager;

/**
 * Runs on the top activity: kind 1 shows the upgrade popup for a needed upgrade.
 */
public final class UpgradeAction implements Consumer {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public UpgradeAction(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void accept(Object activity) {
        ((UpgradePopupManager) owner).showUpgradeDialog((Activity) activity, ((AndroidHolder) payload).value, null);
    }
}
