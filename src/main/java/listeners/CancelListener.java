/*
 * Closes the alert dialog from both of its buttons. Neither button starts any further action, so
 * the dialog's only effect is the notice it shows. Instances differ only in their kind.
 */
package listeners;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

/**
 * Dialog button listener selected by kind. Kind 15 (the "no app can open this link" notice of
 * ExternalLinkOpener): either button only closes the dialog.
 */
public final class CancelListener implements DialogActionListener {
    public final int kind;

    public CancelListener(int kind) {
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
