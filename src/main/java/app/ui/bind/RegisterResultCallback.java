/*
 * Success consumer for register requests: kinds 0 and 1 start the send-code countdown, and every
 * other kind sets RESULT_OK and finishes the activity.
 */
package app.ui.bind;

import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;

import com.calvenia.vpn.ui.RegisterActivity;

public final class RegisterResultCallback implements Consumer {
   public final int kind;
   public final RegisterActivity activity;

   public RegisterResultCallback(RegisterActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void accept(Object value) {
      RegisterActivity activity = this.activity;
      int kind = this.kind;
      ApiResponse response = (ApiResponse)value;
      // The ApiResponse is cast but not read, so only kind chooses the action.
      switch(kind) {
      case 0:
         activity.sendCodeView.startCountdown();
         return;
      case 1:
         activity.sendCodeView.startCountdown();
         return;
      // Kinds 2, 3, 4 and any unlisted value all close the screen with an OK result.
      case 2: {
         activity.setResult(-1);
         activity.finish();
         return;
      }
      case 3: {
         activity.setResult(-1);
         activity.finish();
         return;
      }
      case 4: {
         activity.setResult(-1);
         activity.finish();
         return;
      }
      default: {
         activity.setResult(-1);
         activity.finish();
         return;
      }
      }
   }
}
