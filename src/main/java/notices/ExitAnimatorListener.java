/*
 * Detaches a notice line from its parent once its exit animation finishes, so finished lines do
 * not pile up in the ticker.
 */
package notices;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * Removes the notice line that slid out once its exit animation ends.
 */
public final class ExitAnimatorListener extends AnimatorListenerAdapter {
    public final NoticeTextView view;

    public ExitAnimatorListener(NoticeTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A line with no ViewGroup parent, such as one already removed, is left alone.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
