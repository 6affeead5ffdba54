/*
 * Both buttons only call dismiss, so the notice closes the same way whichever one is pressed, and
 * nothing else happens.
 */
package app.common;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

/**
 * Dialog button actions chosen by kind. Kind 15 (the settings screen's "config updated" notice,
 * shown without a cancel by back): either button closes the notice.
 */
public final class SimpleAction implements DialogActionListener {
    public final int kind;

    public SimpleAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        // The dismiss here is needed: once a listener is set, AlertDialogBuilder leaves closing
        // the dialog to that listener.
        dialog.dismiss();
    }
}
