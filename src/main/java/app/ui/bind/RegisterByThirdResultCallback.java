/*
 * Success consumer for third-party registration: whatever its kind, it sets RESULT_OK and finishes
 * the activity, so the launching screen receives an OK result.
 */
package app.ui.bind;

import android.app.Activity;

import app.util4.ApiResponse;
import io.reactivex.functions.Consumer;

import com.calvenia.vpn.ui.RegisterByThirdActivity;

public final class RegisterByThirdResultCallback implements Consumer {
   public final int kind;
   public final RegisterByThirdActivity activity;

   public RegisterByThirdResultCallback(RegisterByThirdActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void accept(Object value) {
      Activity activity = this.activity;
      int kind = this.kind;
      ApiResponse response = (ApiResponse)value;
      // The ApiResponse is cast but not read, and all three branches do the same thing, so kind
      // changes nothing here.
      switch(kind) {
      case 0:
         activity.setResult(-1);
         activity.finish();
         return;
      case 1:
         activity.setResult(-1);
         activity.finish();
         return;
      default:
         activity.setResult(-1);
         activity.finish();
      }
   }
}
