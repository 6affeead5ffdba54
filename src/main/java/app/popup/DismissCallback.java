/*
 * Forwards every dismissal of the dialog to the listener, whatever caused it: a button, back, or a
 * touch outside.
 */
package app.popup;

import android.content.DialogInterface;

import app.common.VipDismissListener;

/**
 * Dismiss listeners of popups, by kind. 0: tells the popup's VipDismissListener that the popup is
 * gone (MultiTaskHandler's buy-VIP activity dialog).
 */
public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final VipDismissListener listener;
    public final int kind;

    public DismissCallback(VipDismissListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // kind is not checked, so every instance calls onDismissed.
        listener.onDismissed();
    }
}
