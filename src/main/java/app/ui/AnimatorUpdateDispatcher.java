/*
 * Routes one ValueAnimator's updates to one target, chosen by the kind fixed at construction. The
 * target must be the type that kind expects, or the cast fails. Kind 0 writes the animated float
 * into a bottom sheet drawable's scaleY. Kinds 1 and 2 pass the animated Integer to M0.r on a
 * SmartRefreshLayout, with false and true respectively. Kind 3 passes a Float to L0.k on a
 * TextInputLayout. Any other kind drives a success dialog's handoff to a second animation.
 */
package app.ui;

import app.billing.dialog.SuccessAnimDialog;
import app.web.handlers.AnimatorUpdateRouter;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import refresh.HeaderHolder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import shape.ShapedDrawable;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

  public final int kind;
  public final Object target;

  public AnimatorUpdateDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onAnimationUpdate(ValueAnimator ignored) {
    Object currentTarget = target;
    switch (kind) {
      case 0:

        float value = (float) ignored.getAnimatedValue();
        BottomSheetBehavior behavior = (BottomSheetBehavior) currentTarget;
        ShapedDrawable drawable = behavior.i;
        if (drawable != null) {
          var shapeState = drawable.shapeState;
          // Only a changed value sets dirty and invalidates, so repeated equal frames request no
          // redraw.
          if (shapeState.scaleY != value) {
            shapeState.scaleY = value;
            drawable.dirty = true;
            drawable.invalidateSelf();
          }
        }
        return;
      case 1:
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) currentTarget;
        refreshLayout.M0.r((Integer) ignored.getAnimatedValue(), false);
        return;
      case 2:

        SmartRefreshLayout layout = ((HeaderHolder) currentTarget).refreshLayout;
        // Kind 2 forwards the frame only when both X0 and H0 are set on the layout; otherwise the
        // frame is dropped.
        if (layout.X0 != null && layout.H0 != null) {
          layout.M0.r((Integer) ignored.getAnimatedValue(), true);
        }
        return;
      case 3:
        ((TextInputLayout) currentTarget).L0.k((Float) ignored.getAnimatedValue());
        return;
      default:
        float fraction = ignored.getAnimatedFraction();
        if (fraction >= 0.2f) {

          // Past 20% of the run, hand over to a short scale animation.
          SuccessAnimDialog dialog = (SuccessAnimDialog) currentTarget;
          // Removing this listener first stops later frames of the original animation from
          // starting the scale animation again.
          dialog.successAnim.h.b.removeUpdateListener(this);
          // Cancels and clears any earlier dialog animator, then stores the new one, so only one
          // scale animation runs at a time. The new one overshoots to 1.1 and settles at 1 over
          // 300 ms.
          ValueAnimator anim = dialog.animator;
          if (anim != null) {
            anim.cancel();
            dialog.animator = null;
          }
          ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1.1f, 1f);
          valueAnimator.addUpdateListener(new AnimatorUpdateRouter(dialog, 5));
          valueAnimator.setDuration(300L);
          valueAnimator.setInterpolator(new LinearInterpolator());
          valueAnimator.start();
          dialog.animator = valueAnimator;
        }
    }
  }
}
