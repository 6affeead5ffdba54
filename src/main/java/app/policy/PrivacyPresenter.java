/*
 * Holds the four collaborators the upgrade popup's buttons need, all fixed at construction. They
 * are the manager to drop the popup from, the host activity, the waiting step to end and the task
 * whose next step runs.
 */
package app.policy;

import android.app.Activity;

import app.dispatch.UpgradeListener;
import app.popup.UpgradePopupManager;
import app.popup.UpgradeTask;

/**
 * The upgrade popup's presenter (UpgradePopupManager sets it on PrivacyPolicyDialog, the popup):
 * its later button drops the popup from the manager and ends the step that waits for it (holder);
 * its confirm button runs the upgrade task's next step.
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
}
