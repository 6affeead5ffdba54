/*
 * Builds a confirm dialog whose message puts the confirm text, the amount formatted with two
 * places and the account on separate lines. It is its own button listener, so both presses come
 * back to its handlers.
 */
package dialogs;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.lifecycle.UrlPatterns;
import app.ui.bind.WithdrawRequest;
import app.ui.bind.WithdrawSubmitConsumer;
import app.util4.ApiResponse;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.WithdrawActivity;

/**
 * Asks the user to confirm a withdrawal of the checked amount to the checked account. Confirming
 * submits the withdrawal described by onConfirmListener; cancelling only closes the dialog.
 */
public final class WithdrawConfirmDialog extends AlertDialogBuilder implements DialogActionListener {
    public WithdrawRequest onConfirmListener;

    public WithdrawConfirmDialog(WithdrawActivity activity, double amount, String account) {
        super(activity);
        setTitleText(activity.getString(R.string.withdraw_confirm));
        // The amount is formatted once, here; the dialog keeps only the finished text.
        setMessageText(activity.getString(R.string.withdraw_confirm_message) + "\n"
                + UrlPatterns.formatDouble(amount, 2) + "\n" + account);
        // Routing both buttons to this object is what makes onConfirmClick and onCancelClick run.
        listener = this;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        // The dialog closes before the submit, so it is gone even when no request was set.
        dialog.dismiss();
        WithdrawRequest request = onConfirmListener;
        // With no request set, confirming only closes the dialog.
        if (request != null) {
            // A new submit consumer takes the request's activity and amount and is invoked at once
            // with ApiResponse.EMPTY.
            new WithdrawSubmitConsumer(request.activity, request.amount).accept(ApiResponse.EMPTY);
        }
    }
}
