/*
 * When the enter animation ends, this starts one CountDownTimer on the player. When the timer
 * finishes, its field is cleared and the next runnable plays the following notice.
 */
package notices;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.CountDownTimer;

import com.calvenia.vpn.manager.notice.NoticePlayer;

/**
 * Once a notice has slid in, it stays for the display time and then the next one is played.
 */
public final class EnterAnimatorListener extends AnimatorListenerAdapter {
    public static final long DISPLAY_MILLIS = 5000L;
    public final NoticePlayer player;
    public final Runnable next;

    public EnterAnimatorListener(NoticePlayer player, Runnable next) {
        this.player = player;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancelling an earlier timer keeps a single display timer pending, so one notice cannot
        // trigger next twice.
        if (player.timer != null) {
            player.timer.cancel();
        }
        // The interval equals the duration, so onTick does no work and only onFinish matters.
        player.timer = new CountDownTimer(DISPLAY_MILLIS, DISPLAY_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The field is cleared before next runs, so a timer that next may set is not wiped
                // afterwards.
                player.timer = null;
                next.run();
            }
        }.start();
    }
}
