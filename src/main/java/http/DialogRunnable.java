/*
 * Runs one dialog step chosen by the kind given at construction, so it can be posted as a plain
 * Runnable.
 */
package http;

import android.app.Dialog;

/**
 * A step on a dialog chosen by kind; kind 21 dismisses it (a popup taken down).
 */
public final class DialogRunnable implements Runnable {
    public final Dialog dialog;
    public final int kind;

    public DialogRunnable(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21:
                dialog.dismiss();
                break;
            // Every kind other than 21 leaves the dialog as it is.
            default:
                break;
        }
    }
}
