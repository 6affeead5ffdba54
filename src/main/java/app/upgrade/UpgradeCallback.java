package app.upgrade;

import android.app.Activity;

import app.dispatch.UpgradeListener;
import app.popup.UpgradePopupManager;
import app.popup.UpgradeTask;

/**
 * The upgrade popup's buttons: the action runs the upgrade task's next step; closing drops the
 * popup from its manager and tells the listener that waits for it.
 */
public final class UpgradeCallback {
    public final UpgradePopupManager manager;
    public final Activity activity;
    public final UpgradeListener listener;
    public final UpgradeTask task;

    public UpgradeCallback(UpgradePopupManager manager, Activity activity, UpgradeListener listener, UpgradeTask task) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.task = task;
    }

    public void onAction() {
        task.proceed(true);
    }

    public void onClose() {
        manager.dialogs.remove(activity).dismiss();
        if (listener != null) {
            listener.onUpgradeClosed();
        }
    }
}
