/*
 * One-shot global-layout listener for one of the privacy dialog's contact text views, chosen by
 * index: 0 the phone view, 1 the email view, any other value the account view. On its first
 * callback it unregisters itself. If the text view is at least as wide as its container minus
 * 27dp, it switches the view's width mode from wrap-content to 0.
 */
package app.billing.dialog;

import android.view.ViewTreeObserver;

import app.helper.AutoDisposeHelper;
import app.util2.CommonUtils;

public final class ScrollWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final int index;
   public final PrivacyPolicyDialog target;

   public ScrollWidthListener(PrivacyPolicyDialog target, int index) {
      this.index = index;
      this.target = target;
   }

   @Override
   public final void onGlobalLayout() {
      PrivacyPolicyDialog dialog;
      switch (this.index) {
         case 0:
            dialog = this.target;
            dialog.phoneView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // For example, if dpToPx(27) is 54px and the container is 300px, the threshold is
            // 246px. A 250px text view gets width mode 0; a 200px one stays wrap-content.
            if (dialog.phoneView.getWidth() >= dialog.phoneContainer.getWidth() - AutoDisposeHelper.dpToPx(27.0F)) {
               CommonUtils.setWidthMode(0, dialog.phoneView);
            }
            break;
         case 1:
            dialog = this.target;
            dialog.emailView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (dialog.emailView.getWidth() >= dialog.emailContainer.getWidth() - AutoDisposeHelper.dpToPx(27.0F)) {
               CommonUtils.setWidthMode(0, dialog.emailView);
            }
            break;
         default:
            dialog = this.target;
            dialog.accountView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (dialog.accountView.getWidth() >= dialog.accountContainer.getWidth() - AutoDisposeHelper.dpToPx(27.0F)) {
               CommonUtils.setWidthMode(0, dialog.accountView);
            }
      }

   }
}
