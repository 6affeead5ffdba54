/*
 * When its result arrives, locks the account field on the withdraw screen unless it is already
 * locked, then calls submitWithdraw with the amount captured at construction; the response is
 * cast, but its contents are not read.
 */
package app.ui.bind;

import com.calvenia.vpn.ui.WithdrawActivity;

import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;

public final class WithdrawSubmitConsumer implements Consumer {
    public final WithdrawActivity activity;

    public final double amount;

    public WithdrawSubmitConsumer(WithdrawActivity withdrawActivity, double amount) {
        this.activity = withdrawActivity;
        this.amount = amount;
    }

    @Override
    public final void accept(Object obj) {
        // The cast still requires the emitted value to be an ApiResponse, or ClassCastException is
        // thrown.
        ApiResponse apiResponse = (ApiResponse) obj;
        WithdrawActivity withdrawActivity = this.activity;
        // The field is disabled before submitWithdraw runs, keeping addressLocked and the field's
        // enabled state in step.
        if (!withdrawActivity.addressLocked) {
            withdrawActivity.addressLocked = true;
            withdrawActivity.accountInput.setEnabled(false);
        }
        withdrawActivity.submitWithdraw(amount);
    }
}
