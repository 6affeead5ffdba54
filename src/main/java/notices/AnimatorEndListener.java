/*
 * An animator end listener that clears one of the notice player's animator fields once that
 * animation finishes.
 */
package notices;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvenia.vpn.manager.notice.NoticePlayer;

/**
 * Forgets the ticker's finished animation: kind 0 the enter animation, 1 the exit animation.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final NoticePlayer player;
    public final int kind;

    public AnimatorEndListener(NoticePlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Kind 0 clears inAnimator and every other kind clears outAnimator, so the kind picks the
        // direction.
        if (kind == 0) {
            player.inAnimator = null;
        } else {
            player.outAnimator = null;
        }
    }
}
