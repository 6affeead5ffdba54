/*
 * Success and error handlers for the UpgradeTask steps, selected by kind. Kind 0 receives the
 * resolved download URL and advances the task to step 1. Kind 2 receives the downloaded file path,
 * moves the task to step 2 and starts installation. Kinds 1 and 3 handle failures of URL lookup
 * and download. Each path updates the dialog and the notification together with the task state.
 */
package app.popup;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.vpn.R;

import app.billing.dialog.PrivacyPolicyDialog;
import app.core.AppContext;
import io.reactivex.functions.Consumer;
import app.error.ApiException;
import app.startup.ErrorHandler;

import app.di.ServiceLocator;

public final class UpgradeStepCallback implements Consumer {
    public final int kind;
    public final UpgradeTask task;
    public final boolean showProgress;

    public UpgradeStepCallback(UpgradeTask task, boolean showProgress, int kind) {
        this.kind = kind;
        this.task = task;
        this.showProgress = showProgress;
    }

    @Override
    public final void accept(Object obj) {
        int i = kind;
        UpgradeTask task = this.task;
        boolean showProgress = this.showProgress;
        switch (i) {
            case 0: {
                String url = (String) obj;
                if (showProgress) {
                    LocalNotifier.getInstance().removeNotification();
                }
                // The URL becomes step 1's input, and proceed starts the download with the same
                // showProgress choice.
                task.step = 1;
                task.data = url;
                task.proceed(showProgress);
                return;
            }
            case 1: {
                Throwable error = (Throwable) obj;
                if (showProgress) {
                    LocalNotifier.getInstance().removeNotification();
                }
                // An ApiException with code -2 is reported as it is; any other error is replaced
                // with the generic upgrade failure message.
                if (error instanceof ApiException && ((ApiException) error).code == -2) {
                    ServiceLocator.getInstance(ErrorHandler.class).handleError(error);
                } else {
                    ServiceLocator.getInstance(ErrorHandler.class).handleError(new Throwable(AppContext.get().getString(R.string.custom_upgrade_failure)));
                }
                // A non-mandatory upgrade gets its later button back, while a mandatory one keeps
                // it hidden.
                boolean must = ((AndroidBean) task.bean).getMust();
                PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) task.view;
                if (!must) {
                    dialog.setLaterVisible(true);
                }
                // The task's step and data are left unchanged, so a later proceed repeats the step
                // that failed.
                dialog.confirmButton.setEnabled(true);
                dialog.setConfirmText(AppContext.get().getString(R.string.task_failure));
                return;
            }
            case 2: {
                String path = (String) obj;
                // Step 2 with the file path makes the following proceed hand the APK to the
                // installer; confirm is re-enabled showing the install prompt.
                task.step = 2;
                task.data = path;
                if (showProgress) {
                    LocalNotifier.getInstance().showNotification(AppContext.get().getString(R.string.notice_download_apk), AppContext.get().getString(R.string.please_install_new_apk));
                }
                PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) task.view;
                dialog.confirmButton.setEnabled(true);
                dialog.setConfirmText(AppContext.get().getString(R.string.please_install_new_apk));
                task.proceed(showProgress);
                return;
            }
            // Same handling as kind 1, applied to download failures.
            default: {
                Throwable error = (Throwable) obj;
                if (showProgress) {
                    LocalNotifier.getInstance().removeNotification();
                }
                if (error instanceof ApiException && ((ApiException) error).code == -2) {
                    ServiceLocator.getInstance(ErrorHandler.class).handleError(error);
                } else {
                    ServiceLocator.getInstance(ErrorHandler.class).handleError(new Throwable(AppContext.get().getString(R.string.custom_upgrade_failure)));
                }
                boolean must = ((AndroidBean) task.bean).getMust();
                PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) task.view;
                if (!must) {
                    dialog.setLaterVisible(true);
                }
                dialog.confirmButton.setEnabled(true);
                dialog.setConfirmText(AppContext.get().getString(R.string.task_failure));
                return;
            }
        }
    }
}
