/*
 * Handles the OK click of a result dialog: it closes the dialog first and then runs the dialog's
 * stored callback, so the callback always runs after the dialog is gone.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.billing.dialog.MessageDialog;
import app.billing.dialog.SuccessAnimDialog;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;

/**
 * The OK button of the lottery result dialogs: it closes the dialog, then runs the callback its
 * opener set (kinds 3 and 4: MessageDialog, plain and share layout; 5: SuccessAnimDialog).
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogButtonListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kind 5 reads the callback of a SuccessAnimDialog; every other kind treats the dialog as
        // a MessageDialog, and a dialog of the other type throws ClassCastException.
        Action callback = kind == 5 ? ((SuccessAnimDialog) dialog).callback : ((MessageDialog) dialog).callback;
        dialog.dismiss();
        if (callback != null) {
            try {
                callback.run();
            } catch (Exception e) {
                // propagate rethrows unchecked exceptions as they are and wraps checked ones,
                // because onClick cannot declare them.
                throw Exceptions.propagate(e);
            }
        }
    }
}
