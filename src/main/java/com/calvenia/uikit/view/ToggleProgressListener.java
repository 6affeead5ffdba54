/*
 * Acts as a thin adapter: on every frame it turns the animator's current value into a float and
 * hands it to applyProgress, so all visual changes stay in the button.
 */
package com.calvenia.uikit.view;

import android.animation.ValueAnimator;

/**
 * Moves an IosLikeToggleButton's thumb, halo and track colour with its switch animation: each frame's
 * animated value is the button's progress (0 off, 1 on).
 *
 * It is the toggle's case of the merged app.web.handlers.AnimatorUpdateRouter, which stays out of the
 * build because its other cases are Lottie's and material's own listeners over their hidden fields.
 */
public final class ToggleProgressListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Held strongly, so the button stays reachable for as long as the animator keeps this
     * listener.
     */
    public final IosLikeToggleButton button;

    public ToggleProgressListener(IosLikeToggleButton button) {
        this.button = button;
    }

    /**
     * For example, an Integer 1 prints as "1" and becomes 1.0f, and a float 0.25 stays 0.25.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is parsed from its text, so any numeric animated type works here.
        button.applyProgress(Float.parseFloat(animation.getAnimatedValue().toString()));
    }
}
