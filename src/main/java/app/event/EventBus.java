package app.event;

import android.app.Activity;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

/**
 * Dialog button listener selected by kind. Kind 27 (WithdrawActivity's notice with a confirm button
 * only): the dialog closes and so does the screen behind it.
 */
public final class EventBus implements DialogActionListener {
    public final Object target;
    public final int kind;

    public EventBus(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
        ((Activity) target).finish();
    }
}
