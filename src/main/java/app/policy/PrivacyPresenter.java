package app.policy;

import android.app.Activity;

import app.dispatch.UpgradeListener;
import app.popup.UpgradePopupManager;
import app.popup.UpgradeTask;

/**
 * The upgrade popup's presenter (UpgradePopupManager sets it on the popup): the action runs the
 * upgrade task's next step; closing drops the popup from its manager and tells the listener that
 * waits for it (holder). PrivacyPolicyDialog's later and confirm buttons read the same fields.
 */
public final class PrivacyPresenter {
    public final UpgradePopupManager popupManager;
    public final Activity activity;
    public final UpgradeListener holder;
    public final UpgradeTask upgradeTask;

    public PrivacyPresenter(UpgradePopupManager popupManager, Activity activity, UpgradeListener holder, UpgradeTask upgradeTask) {
        this.popupManager = popupManager;
        this.activity = activity;
        this.holder = holder;
        this.upgradeTask = upgradeTask;
    }

    public void onAction() {
        upgradeTask.proceed(true);
    }

    public void onClose() {
        popupManager.dialogs.remove(activity).dismiss();
        if (holder != null) {
            holder.onUpgradeClosed();
        }
    }
}
