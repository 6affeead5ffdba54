/*
 * One-shot layout listener for the register screen that places the phone tab to the right of the
 * email tab once the email tab has a measured width.
 */
package app.ui.bind;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.util2.CommonUtils;
import app.helper.AutoDisposeHelper;

import com.calvenia.vpn.ui.RegisterActivity;

public final class RegisterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final int kind;
   public final RegisterActivity activity;

   public RegisterLayoutListener(RegisterActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onGlobalLayout() {
      switch(this.kind) {
      case 0: {
         RegisterActivity activity = this.activity;
         // Removing itself first stops later layout passes from setting the margin again; the
         // width is read here because it is only known after layout.
         activity.emailTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         TextView phoneTab = activity.phoneTab;
         int width = activity.emailTab.getWidth();
         // The start margin is the email tab's width plus 52dp in pixels, e.g. a 200px tab at
         // density 2 gives 200 + 104 = 304.
         CommonUtils.setMarginStart(AutoDisposeHelper.dp2px(52.0F) + width, phoneTab);
         break;
      }
      // Every other kind runs the same steps as kind 0.
      default: {
         RegisterActivity activity = this.activity;
         activity.emailTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         TextView phoneTab = activity.phoneTab;
         int width = activity.emailTab.getWidth();
         CommonUtils.setMarginStart(AutoDisposeHelper.dp2px(52.0F) + width, phoneTab);
      }
      }

   }
}
