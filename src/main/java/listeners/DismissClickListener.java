/*
 * Set as the click listener of the space around a dialog's content.
 */
package listeners;

import android.view.View;

import app.dialog.BaseDialog;

/**
 * Click on the area around a dialog's view: the dialog goes away when it may be cancelled by a
 * touch outside it (mode 1, the only one in use).
 */
public final class DismissClickListener implements View.OnClickListener {
    public final BaseDialog dialog;
    public final int mode;

    public DismissClickListener(BaseDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // A cancelable dialog with outside-touch cancelling turned off stays open, so both flags
        // must be true for the click to cancel it.
        if (dialog.cancelable && dialog.canceledOnTouchOutside) {
            dialog.cancel();
        }
    }
}
