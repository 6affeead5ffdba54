/*
 * Back-press callback whose handler does nothing, so while it is enabled a back press is consumed
 * without effect.
 */
package app.ui.bind;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
   @Override
   public final void handleOnBackPressed() {
   }

   public BackPressCallback(boolean enabled) {
      super(enabled);
   }
}
