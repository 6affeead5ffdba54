/*
 * Draws a filled rectangle whose width is currentProgress percent of the view's width, and moves
 * that value with one ValueAnimator at a time. A loading run animates from the current value to 90
 * over eight seconds. A finishing run goes to 100 in 300 ms, fading the view once it passes 90,
 * then hides the view and resets it to zero. Each new run first strips the previous animator's
 * listeners and cancels it, so an old run's end never resets the state of the new one.
 */
package com.calvenia.vpn.ui.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The web page's loading bar: a bar across the top whose width follows the page's progress. While
 * the page loads it creeps towards the reported progress; at 100 it fills, fades and hides.
 * state: 0 idle, 1 loading, 2 finishing.
 */
public class WebProgress extends View {
    public int state;
    public float currentProgress;
    public boolean showing;
    public ValueAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    /** The page reports its progress (0 to 100); below 100 the running creep shows it. */
    public void setWebProgress(int progress) {
        // Any value of 100 or more starts the finishing run; lower values change nothing here.
        if (progress >= 100) {
            startProgressAnimation(true);
        }
    }

    /** Starts the bar's run: towards 90 while loading, or to 100 and away when finishing. */
    public void startProgressAnimation(boolean finishing) {
        // With finishing true the target is 100 over 300 ms; otherwise it is 90 over 8000 ms, so a
        // loading run holds short of full until the finish arrives.
        animateTo(finishing ? 100 : 90, finishing ? 300 : 8000, finishing);
    }

    private void animateTo(float target, long duration, boolean finishing) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        state = finishing ? 2 : 1;
        // Starting from currentProgress rather than zero keeps the bar from jumping back when a
        // finishing run replaces a loading run midway.
        animator = ValueAnimator.ofFloat(currentProgress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            currentProgress = (Float) animation.getAnimatedValue();
            if (state == 2) {
                // Alpha stays 1 up to 90 and drops linearly past it: at 95 it is 1 - 5/20 = 0.75,
                // and at 100 it is 0.5, so the bar is half faded when it vanishes.
                setAlpha(1 - Math.max(0, currentProgress - 90) / 20);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finishing run that reached exactly 100 hides the bar; resetting progress
                // and alpha here lets the next page's run start again from 0 at full opacity.
                if (state == 2 && currentProgress == 100) {
                    setVisibility(GONE);
                    showing = false;
                    currentProgress = 0;
                    setAlpha(1);
                }
                // Any run that ends leaves the bar idle, whether or not it hid the view.
                state = 0;
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With currentProgress at 45 on a 1080-pixel-wide view the bar is 486 pixels wide; at 0
        // nothing visible is drawn.
        canvas.drawRect(0, 0, getWidth() * currentProgress / 100, getHeight(), paint);
    }
}
