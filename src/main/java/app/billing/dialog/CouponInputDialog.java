/*
 * Dialog asking for a coupon code: the field takes focus at once, a TextChangeWatcher is attached
 * to it, and the confirm button starts enabled only if the field already has text. Confirming
 * resets the presenter's CouponFlow, dismisses the flow's pending and input dialogs, and passes
 * the typed code to the flow's result consumer; the close icon only dismisses.
 */
package app.billing.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import app.dispatch.CouponCallback;
import app.dispatch.CouponFlow;
import app.ui.bind.TextChangeWatcher;
import app.dialog.BaseDialog;
import app.ui.view.FocusKeyboardListener;
import listener.ThrottleClickListener;
import util.ExceptionFactory;

public final class CouponInputDialog extends BaseDialog implements ThrottleClickListener {
    public ImageView closeIcon;
    public EditText input;
    public Button confirmButton;
    /**
     * Set from outside; while it is null, confirm does nothing.
     */
    public CouponCallback presenter;

    public CouponInputDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final int getLayoutId() {
        return 2131492942;
    }

    @Override
    public final void onInitView(final Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        closeIcon = findViewById(2131296655);
        input = findViewById(2131296553);
        confirmButton = findViewById(2131296402);

        // The focus listener is attached before requestFocus, so the focus gained right away
        // reaches it.
        input.setOnFocusChangeListener(new FocusKeyboardListener(input));
        input.requestFocus();

        input.addTextChangedListener(new TextChangeWatcher(this, 5));
        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);

        // Sets the first enabled state from whatever text the field holds when the view is built.
        confirmButton.setEnabled(!ExceptionFactory.isEmpty(input));
    }

    @Override
    public final void onClick(View v) {
        ExceptionFactory.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        if (v.getId() == 2131296655) {
            dismiss();
        } else if (v.getId() == 2131296402) {
            if (presenter != null) {
                String code = ExceptionFactory.getText(input);
                CouponFlow flow = presenter.flow;
                // Each dialog field of the flow is nulled before that dialog is dismissed, so the
                // flow never points at a dismissed dialog; inputDialog must be a CouponInputDialog
                // or the cast throws. The code reaches the result consumer only after this reset
                // and both dismissals.
                flow.active = false;
                flow.step = 0;
                BaseDialog pendingDialog = (BaseDialog) flow.pendingDialog;
                if (pendingDialog != null) {
                    flow.pendingDialog = null;
                    pendingDialog.dismiss();
                }
                BaseDialog inputDialog = (CouponInputDialog) flow.inputDialog;
                if (inputDialog != null) {
                    flow.inputDialog = null;
                    inputDialog.dismiss();
                }
                ((Consumer) flow.resultConsumer).accept(code);
            }
        }
    }
}
