/*
 * Handles the results of the withdraw screen's requests, with type choosing the reaction. A loaded
 * wallet fills and locks the account field when an address is on record and unlocks it when there
 * is none, using addressLocked so the enabled state is changed only when it differs. Two failure
 * types each raise a dialog built from string resources, and every other type shows a message,
 * closes the screen and opens the withdraw order list.
 */
package app.ui.bind;

import android.content.Intent;
import android.text.TextUtils;

import app.core.AppContext;
import app.di.ServiceLocator;
import app.event.EventBus;
import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;
import app.startup.ErrorHandler;
import app.support.ExternalLinkOpener;
import app.ui.withdraw.WithdrawDialogListener;
import app.dialog.AlertDialogBuilder;

import com.calvenia.datacenter.http.modules.base.user.account.beans.WalletBean;
import com.calvenia.vpn.ui.WithdrawActivity;
import com.calvenia.vpn.ui.WithdrawOrderActivity;

public final class WithdrawActivityConsumer implements Consumer {
    // 0: wallet loaded, 1 and 2: request failed, otherwise: withdrawal submitted
    public final int type;
    public final WithdrawActivity activity;
    public WithdrawActivityConsumer(WithdrawActivity withdrawActivity, int i) {
        this.type = i;
        this.activity = withdrawActivity;
    }

    @Override
    public final void accept(Object obj) {
        WithdrawActivity withdrawActivity = this.activity;
        switch (this.type) {
            case 0:
                // addressLocked tracks whether accountInput is disabled; each branch changes both
                // together.
                WalletBean walletBean = (WalletBean) obj;
                withdrawActivity.getClass();
                // A null or empty address lifts an existing lock but leaves the field's text as it
                // was.
                if (TextUtils.isEmpty(walletBean.getWallet_address())) {
                    if (withdrawActivity.addressLocked) {
                        withdrawActivity.addressLocked = false;
                        withdrawActivity.accountInput.setEnabled(true);
                        return;
                    }
                    return;
                }
                if (!withdrawActivity.addressLocked) {
                    withdrawActivity.addressLocked = true;
                    withdrawActivity.accountInput.setEnabled(false);
                }
                // The address is written whenever one is present, even if the field was already
                // locked.
                withdrawActivity.accountInput.setText(walletBean.getWallet_address());
                return;
            case 1:
                // The throwable is not inspected; the dialog text comes only from resources.
                Throwable th = (Throwable) obj;
                withdrawActivity.getClass();
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(withdrawActivity);
                alertDialogBuilder.setMessageText(withdrawActivity.getString(2131820885));
                alertDialogBuilder.setConfirmText(withdrawActivity.getString(2131820626));
                // Confirming this dialog reloads the wallet; cancelling closes the screen.
                alertDialogBuilder.listener = new WithdrawDialogListener(withdrawActivity);
                alertDialogBuilder.show();
                return;
            case 2:
                Throwable th2 = (Throwable) obj;
                withdrawActivity.getClass();
                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(withdrawActivity);
                alertDialogBuilder2.setMessageText(withdrawActivity.getString(2131820881));
                // Only the confirm button is offered; its handling goes to the listener built here
                // from the activity and 27.
                alertDialogBuilder2.hideCancelButton();
                alertDialogBuilder2.listener = new EventBus(withdrawActivity, 27);
                alertDialogBuilder2.show();
                return;
            default:
                withdrawActivity.getClass();
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.showErrorRes(2131820895);
                // The order screen is started after finish, from whatever activity AppContext
                // reports as current, with the intent built from the application context.
                withdrawActivity.finish();
                ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
                opener.getClass();
                Intent intent = new Intent(AppContext.getContext(), (Class<?>) WithdrawOrderActivity.class);
                opener.startActivity(AppContext.getCurrentActivity(), intent, null);
                return;
        }
    }
}
