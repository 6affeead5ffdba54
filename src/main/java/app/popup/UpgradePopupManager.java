/*
 * Keeps at most one upgrade dialog per activity. Creating an instance registers it on the common
 * repository's event bus, where AndroidHolder events run an UpgradeAction through
 * CommonUtils.runWithActivity. showUpgradeDialog then reuses the activity's PrivacyPolicyDialog,
 * replaces it or creates a new one, and wires a fresh UpgradeTask and PrivacyPresenter into each
 * new dialog.
 */
package app.popup;

import android.app.Activity;

import app.account.CommonRepository;
import app.dialog.BaseDialog;
import app.billing.dialog.PrivacyPolicyDialog;
import app.dispatch.UpgradeListener;
import org.greenrobot.eventbus.Subscribe;
import app.holder.AndroidHolder;
import app.tasks.UpgradeAction;
import app.policy.PrivacyPresenter;
import app.util2.CommonUtils;

import com.calvenia.centralhub.services.config.beans.AndroidBean;

import java.util.Objects;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

public final class UpgradePopupManager {
    public static UpgradePopupManager instance;
    /**
     * Weak keys let a destroyed activity's entry be collected without explicit removal.
     */
    public final WeakHashMap<Activity, PrivacyPolicyDialog> dialogs = new WeakHashMap<>();

    public UpgradePopupManager() {
        CommonRepository.getInstance().getEventBus().register(this);
    }

    public final void showUpgradeDialog(Activity activity, AndroidBean bean, UpgradeListener callback) {
        PrivacyPolicyDialog dialog = dialogs.get(activity);
        // An open dialog for different upgrade info is dismissed and dropped so the new info can
        // be shown; an open dialog with equal info is kept as it is.
        if (dialog != null && !Objects.equals(dialog.androidInfo, bean)) {
            BaseDialog existing = dialogs.get(activity);
            if (existing != null) {
                existing.dismiss();
                dialogs.remove(activity);
            }
            dialog = null;
        }

        if (dialog == null) {
            dialog = new PrivacyPolicyDialog(activity, bean);
            // A new task starts at step 0, and the presenter gets both the caller's callback and
            // the task.
            UpgradeTask task = new UpgradeTask(dialog, bean);
            dialog.presenter = new PrivacyPresenter(this, activity, callback, task);
            dialog.show();
            dialogs.put(activity, dialog);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedUpgrade(AndroidHolder event) {
        CommonUtils.runWithActivity(new UpgradeAction(1, this, event));
    }
}
