/*
 * Download progress callback for the upgrade dialog. It turns a fraction into a whole percent,
 * shows it on the dialog's confirm button and, when showProgress is set, in the download
 * notification.
 */
package app.popup;

import androidx.core.util.Consumer;

import app.billing.dialog.PrivacyPolicyDialog;
import app.core.AppContext;
import app.text.StringUtils;

import com.calvenia.vpn.R;

public final class ProgressConsumer2 implements Consumer {
    public final UpgradeTask task;
    public final boolean showProgress;

    public ProgressConsumer2(UpgradeTask task, boolean showProgress) {
        this.task = task;
        this.showProgress = showProgress;
    }

    @Override
    public final void accept(Object obj) {
        UpgradeTask task = this.task;
        boolean showProgress = this.showProgress;
        Float progress = (Float) obj;
        // Truncates rather than rounds: 0.456 gives 45.6, then 45, shown as "45%"; a null value
        // would throw on unboxing.
        int percent = (int) (progress * 100f);
        String msg = percent + "%";
        ((PrivacyPolicyDialog) task.view).setConfirmText(msg);
        if (showProgress) {
            LocalNotifier.getInstance().showNotification(AppContext.get().getString(R.string.notice_download_apk), StringUtils.format(AppContext.get().getString(R.string.notice_download_apk_progress), percent));
        }
    }
}
