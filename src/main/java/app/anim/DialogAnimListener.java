/*
 * Each frame sets both scales of the dialog's container to the animator's fraction, so at 0.5 the
 * container is half size each way. kind is stored but not read.
 */
package app.anim;

import android.animation.ValueAnimator;

import app.billing.dialog.SuccessAnimDialog;

/**
 * Grows the success dialog's container with its animation (kind 4): the container's scale follows
 * the animation's progress from 0 to full size.
 */
public final class DialogAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final SuccessAnimDialog dialog;
    public final int kind;

    public DialogAnimListener(SuccessAnimDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = animation.getAnimatedFraction();
        dialog.container.setScaleX(scale);
        dialog.container.setScaleY(scale);
    }
}
