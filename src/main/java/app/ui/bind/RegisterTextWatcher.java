/*
 * Text watcher for the register inputs: after every edit it asks the activity to recompute whether
 * submit is enabled; the other two callbacks do nothing, so kind has no effect.
 */
package app.ui.bind;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvenia.vpn.ui.RegisterActivity;

public final class RegisterTextWatcher implements TextWatcher {
   public final int kind;
   public final RegisterActivity activity;

   public RegisterTextWatcher(RegisterActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      int kind = this.kind;
      RegisterActivity activity = this.activity;
      // Runs after the change is applied, so the activity sees the new text.
      activity.updateSubmitEnabled();
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      int kind = this.kind;
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      int kind = this.kind;
   }
}
