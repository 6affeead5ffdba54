/*
 * A dialog button listener whose cancel and confirm buttons both only dismiss the dialog they are
 * given. Neither button reads kind, so every kind behaves the same way here.
 */
package app.listeners;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

/**
 * A merged callback selected by kind.
 * <ul>
 * <li>4: the executor of the web bridge's toastError call (WebJsBridge): BridgeCallTask hands the
 * page's params.msg with it to PayTypesHandler, which shows the message as a toast and answers the
 * page.</li>
 * <li>14: the buttons of the notice MultiTaskHandler shows after it opens a pay session in the
 * browser: either button closes the notice.</li>
 * </ul>
 */
public final class ThrottleClickListener implements DialogActionListener {
    public final int kind;

    public ThrottleClickListener(int kind) {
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
