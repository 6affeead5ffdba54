/*
 * One target object serves two roles. As a Function it must be an AppHandler that packs exactly
 * six values, and as a dialog listener it must be a WithdrawActivity whose buttons dismiss the
 * dialog and then either finish the activity or reload the wallet.
 */
package app.ui.withdraw;

import com.calvenia.vpn.ui.WithdrawActivity;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

import io.reactivex.functions.Function;

import app.handlers.AppHandler;

public final class WithdrawDialogListener implements Function, DialogActionListener {
   public final Object target;

   public WithdrawDialogListener(Object target) {
      this.target = target;
   }

   @Override
   public Object apply(Object input) {
      Object[] values = (Object[])input;
      // Any other length throws, and the message names the size that was received.
      if (values.length == 6) {
         return ((AppHandler)this.target).packArgs(values[0], values[1], values[2], values[3], values[4], values[5]);
      } else {
         throw new IllegalArgumentException("Array of size 6 expected but got " + values.length);
      }
   }

   @Override
   public void onCancelClick(AlertDialogBuilder dialog) {
      dialog.dismiss();
      ((WithdrawActivity)this.target).finish();
   }

   @Override
   public void onConfirmClick(AlertDialogBuilder dialog) {
      dialog.dismiss();
      ((WithdrawActivity) this.target).loadWallet();
   }
}
