/*
 * Shows an explanation dialog for a permission request, or cancels the request when no dialog can
 * be shown. accept takes a Pair of Activity and PermissionCallback. The dialog appears only if the
 * activity is neither finishing nor destroyed and dialogInfo is set, using its title, message and
 * confirm text. Otherwise the callback's onCancel runs at once.
 */
package app.support;

import android.app.Activity;
import android.util.Pair;

import androidx.core.util.Consumer;

import app.dialog.AlertDialogBuilder;
import app.permissions.PermissionCallback;
import app.records.RecordDaoProvider;
import app.refs.ValueHolder;

public final class PermissionDialogConsumer implements Consumer {
    /**
     * Only changes the tag on the ValueHolder listener: 23 for kind 0, 22 for any other kind.
     */
    public final int kind;
    public final PermissionHelper owner;
    public final RecordDaoProvider dialogInfo;

    public PermissionDialogConsumer(PermissionHelper owner, RecordDaoProvider dialogInfo, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialogInfo = dialogInfo;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                final Pair pair = (Pair)obj;
                final Activity activity;
                if (!(activity = (Activity) pair.first).isFinishing()) {
                    if (!activity.isDestroyed()) {
                        final RecordDaoProvider dialogInfo = this.dialogInfo;
                        if (dialogInfo != null) {
                            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                            alertDialogBuilder.setTitleText((String)dialogInfo.title);
                            alertDialogBuilder.setMessageText((String)dialogInfo.message);
                            alertDialogBuilder.setConfirmText((String)dialogInfo.positiveText);
                            alertDialogBuilder.setCancelable(false);
                            // The callback goes to the dialog inside a ValueHolder listener
                            // instead of being called here.
                            alertDialogBuilder.listener = new ValueHolder((PermissionCallback)pair.second, 23);
                            alertDialogBuilder.show();
                            return;
                        }
                    }
                }
                ((PermissionCallback)pair.second).onCancel();
                break;
            default:
                final Pair pair2 = (Pair)obj;
                final Activity activity2;
                if (!(activity2 = (Activity) pair2.first).isFinishing()) {
                    if (!activity2.isDestroyed()) {
                        final RecordDaoProvider dialogInfo2 = this.dialogInfo;
                        if (dialogInfo2 != null) {
                            final AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(activity2);
                            alertDialogBuilder2.setTitleText((String)dialogInfo2.title);
                            alertDialogBuilder2.setMessageText((String)dialogInfo2.message);
                            alertDialogBuilder2.setConfirmText((String)dialogInfo2.positiveText);
                            alertDialogBuilder2.setCancelable(false);
                            alertDialogBuilder2.listener = new ValueHolder((PermissionCallback)pair2.second, 22);
                            alertDialogBuilder2.show();
                            return;
                        }
                    }
                }
                ((PermissionCallback)pair2.second).onCancel();
                break;
        }
    }
}
