/*
 * Forwards each ValueAnimator frame to one UI object chosen by an integer kind fixed at
 * construction, writing the animated value in as progress, elevation, alpha, toggle position or
 * scale. Kinds 0 to 4 cast target to their own types; every other kind treats it as a success
 * dialog.
 */
package app.web.handlers;

import android.animation.ValueAnimator;

import app.async.AutoEnableState;
import app.async.TintableDrawable;
import app.billing.dialog.SuccessAnimDialog;
import app.overlay.ProgressOverlay;
import app.overlay.PullAnimatorHolder;
import app.state.StateListener;
import com.calvenia.uikit.view.IosLikeToggleButton;
import com.calvenia.vpn.ui.web.WebProgress;
import com.github.kr328.clash.design.view.ActivityBarLayout;

public final class AnimatorUpdateRouter implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final Object target;

   public AnimatorUpdateRouter(final Object target, final int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(final ValueAnimator animation) {
      switch (this.kind) {
         case 0:
            WebProgress webProgress = (WebProgress) this.target;
            // Expects a Float; the value written here is what AnimatorListenerRouter kind 0
            // compares against 100.
            webProgress.currentProgress = (Float) animation.getAnimatedValue();
            webProgress.invalidate();
            return;
         case 1:
            float elevation = (Float) animation.getAnimatedValue();
            ((ActivityBarLayout) ((com.bumptech.glide.manager.r_2) this.target).c).setElevation(elevation);
            return;
         case 2:
            // PullAnimatorHolder is used as a ProgressOverlay; only its targetView alpha changes.
            ProgressOverlay overlay = (PullAnimatorHolder) this.target;
            float alpha = (Float) animation.getAnimatedValue();
            overlay.targetView.setAlpha(alpha);
            break;
         case 3:
            IosLikeToggleButton toggleButton = (IosLikeToggleButton) this.target;
            // Going through toString and parseFloat accepts any numeric value, e.g. an Integer 1
            // becomes 1.0f.
            toggleButton.applyProgress(Float.parseFloat(animation.getAnimatedValue().toString()));
            break;
         case 4:
            // A null updateMode counts as AUTOMATIC, so only an explicit ENABLED redraws; any
            // other mode reports the animator's absolute value to stateListener when one is set.
            if((((TintableDrawable) this.target).updateMode != null ? ((TintableDrawable) this.target).updateMode : AutoEnableState.AUTOMATIC) == AutoEnableState.ENABLED) {
               ((TintableDrawable) this.target).invalidateSelf();
            } else {
               StateListener listener = ((TintableDrawable) this.target).stateListener;
               if (listener != null) {
                  listener.onProgress(((TintableDrawable) this.target).animator.getAbsoluteValue());
               }
            }
            break;
         default:
            // X and Y get the same value, keeping the container's scale uniform.
            SuccessAnimDialog dialog = (SuccessAnimDialog) this.target;
            float scale = (Float) animation.getAnimatedValue();
            dialog.container.setScaleX(scale);
            dialog.container.setScaleY(scale);
            break;
      }
   }
}
