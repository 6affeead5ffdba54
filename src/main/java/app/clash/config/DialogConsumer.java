/*
 * Shows an alert dialog with the titleRes title on the given Activity, unless the host's
 * contextRef still refers to a live object. It then stores a weak reference to the new builder
 * there, so repeated calls do not stack dialogs while that builder remains reachable.
 */
package app.clash.config;

import android.app.Activity;

import androidx.core.util.Consumer;

import app.startup.NoOpImpl;
import app.dialog.AlertDialogBuilder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class DialogConsumer implements Consumer {
    public final ClashStateManager host;
    public final int titleRes;

    public DialogConsumer(ClashStateManager host, int titleRes) {
        this.host = host;
        this.titleRes = titleRes;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        Activity activity = (Activity) obj;
        ClashStateManager clashStateManager = this.host;
        Reference reference = clashStateManager.contextRef;
        // A cleared weak reference counts as no dialog, so a new one is shown.
        if (reference == null || reference.get() == null) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.setTitleText(activity.getString(this.titleRes));
            alertDialogBuilder.setMessageText(activity.getString(2131820658));
            alertDialogBuilder.listener = new NoOpImpl(14);
            alertDialogBuilder.show();
            clashStateManager.contextRef = new WeakReference(alertDialogBuilder);
        }
    }
}
