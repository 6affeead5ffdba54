/*
 * Both buttons of a message dialog are handled the same way: each press dismisses the dialog and
 * does nothing more, whatever kind the action was built with.
 */
package common;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

/**
 * Button actions of a message dialog chosen by kind; kind 3 (a notice popup) closes the dialog on
 * either button.
 */
public final class DialogAction implements DialogActionListener {
    public final int kind;

    public DialogAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }
}
