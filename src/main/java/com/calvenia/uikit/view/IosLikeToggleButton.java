/*
 * Draws a rounded on/off switch and animates between its two states. turnOn and turnOff flip
 * checked and run the animator between 0 and 1; its updates go to a ToggleProgressListener bound
 * to this view. applyProgress maps a progress value to the thumb position, the halo width and a
 * blended track color, then redraws. onLayout derives all geometry from the laid-out size, and
 * onDraw paints the track, halo, thumb backdrop and thumb in that order.
 */
package com.calvenia.uikit.view;


import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvenia.uikit.R;

import listeners.OnToggleChangedListener;

/**
 * 仿IOS的圆形开关按钮
 */
public class IosLikeToggleButton extends View {

    /**
     * Passed as defStyleAttr, and 0 means no default style attribute is looked up.
     */
    public final static int defaultValue;

    static {
        defaultValue = 0;
    }

    public final int onColor, offColor, haloColor, thumbColor;
    public @ColorInt int currentTrackColor;
    public boolean checked = false;
    // Measure
    public float centerY, radius, rightEdge, haloWidth,
            maxThumbX, minThumbX, thumbX;
    public int thumbSize;
    public OnToggleChangedListener toggleListener;
    // Draw
    public final RectF rect = new RectF();
    public final int inset = app.helper.AutoDisposeHelper.dpToPx(1);
    /**
     * Flag 1 is anti-aliasing, which smooths the edges of the rounded shapes.
     */
    public final Paint paint = new Paint(1);
    public final ValueAnimator animator;

    public IosLikeToggleButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, defaultValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        onColor = ContextCompat.getColor(getContext(), R.color.btn_primary_bg);
        offColor = Color.parseColor("#E6E7E8");
        haloColor = offColor;
        thumbColor = Color.WHITE;
        currentTrackColor = haloColor;
        animator = new ValueAnimator();
        animator.addUpdateListener(new ToggleProgressListener(this));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        // Clicks pass true, so every click-driven change is reported to the listener.
        setOnClickListener(v -> {
            if (checked) turnOff(true);
            else turnOn(true);
        });
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Resources res = Resources.getSystem();
        int w = MeasureSpec.getMode(widthMeasureSpec),
                h = MeasureSpec.getMode(heightMeasureSpec);
        // When the parent gives no exact size (UNSPECIFIED or AT_MOST), the switch takes exactly
        // 55 by 30 dp on that axis, using the system display metrics. An EXACTLY spec passes
        // through unchanged.
        super.onMeasure(
                w == MeasureSpec.UNSPECIFIED || w == MeasureSpec.AT_MOST ?
                        MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, res.getDisplayMetrics()),
                                MeasureSpec.EXACTLY) : widthMeasureSpec,
                h == MeasureSpec.UNSPECIFIED || h == MeasureSpec.AT_MOST ?
                        MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, res.getDisplayMetrics()),
                                MeasureSpec.EXACTLY) : heightMeasureSpec
        );
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth(), height = getHeight();
        // The track ends are semicircles of radius min(width, height)/2. For example, 110 by 60 px
        // with inset 2 gives radius and centerY 30 and rightEdge 80. The thumb then travels from
        // 32 to 78, and thumbSize is 60 - 8 = 52.
        radius = centerY = Math.min(width, height) * 0.5f;
        rightEdge = width - radius;
        maxThumbX = rightEdge - inset;
        thumbSize = height - inset * 4;
        thumbX = minThumbX = radius + inset;
        if (checked) thumbX = maxThumbX;
        // The halo stays hidden after layout until applyProgress sets a new width.
        haloWidth = 0.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Obtain
        RectF rect = this.rect;
        float thumbX = this.thumbX, cy = this.centerY,
                r = this.radius, r2, d;
        // Track
        rect.set(0.0f, 0.0f, getWidth(), getHeight());
        paint.setColor(currentTrackColor);
        canvas.drawRoundRect(rect, r, r, paint);
        // Halo
        if ((r2 = this.haloWidth) > 0.0f) {
            r2 *= 0.5f;
            rect.set(thumbX - r2, cy - r2, rightEdge + r2, cy + r2);
            paint.setColor(haloColor);
            canvas.drawRoundRect(rect, r2, r2, paint);
        }
        // Thumb
        rect.set(thumbX - 1.0f - r, cy - r, thumbX + 1.1f + r, cy + r);
        paint.setColor(currentTrackColor);
        canvas.drawRoundRect(rect, r, r, paint);
        d = thumbSize * 0.5f;
        rect.set(thumbX - d, cy - d, thumbX + d, cy + d);
        paint.setColor(thumbColor);
        canvas.drawRoundRect(rect, d, d, paint);
    }

    /**
     * Maps a value in 0..1 linearly onto srcMin..srcMax, so lerp(0.25, 10, 50) = 20. Values
     * outside 0..1 extrapolate.
     */
    public static float lerp(float value, float srcMin, float srcMax) {
        return (value - 0.0f) / 1.0f * (srcMax - srcMin) + srcMin;
    }

    public final void applyProgress(float value) {
        this.thumbX = lerp(value, minThumbX, maxThumbX);
        // The halo runs opposite to the thumb: it is thumbSize wide at progress 0 and 10 px wide
        // at progress 1.
        this.haloWidth = lerp(1.0f - value, 10.0f, thumbSize);
        final int src, dest;
        // A disabled switch blends offColor into itself, so the track keeps that color in both
        // states.
        if (isEnabled()) {
            src = onColor;
            dest = offColor;
        } else {
            src = offColor;
            dest = offColor;
        }
        // Arithmetic
        int red = Color.red(src), green = Color.green(src), blue = Color.blue(src);
        int red2 = Color.red(dest), green2 = Color.green(dest), blue2 = Color.blue(dest);
        // Progress 1 yields src and progress 0 yields dest. Each channel is truncated, then
        // clamped to 0..255.
        red = (int) lerp(1.0f - value, red, red2);
        green = (int) lerp(1.0f - value, green, green2);
        blue = (int) lerp(1.0f - value, blue, blue2);
        currentTrackColor = Color.rgb(Math.min(Math.max(red, 0), 255),
                Math.min(Math.max(green, 0), 255),
                Math.min(Math.max(blue, 0), 255));
        // 多线程安全
        if (Looper.myLooper() == Looper.getMainLooper())
            invalidate();
        else
            postInvalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ValueAnimator animator = this.animator;
        // Cancelling first stops a running animation from overwriting the snapped end state, which
        // is recolored for the new enabled state.
        animator.cancel();
        applyProgress(checked ? 1.0f : 0.0f);
    }

    public final void animateToggle(boolean isChecked) {
        ValueAnimator animator = this.animator;
        if (isChecked)
            animator.setFloatValues(0.0f, 1.0f);
        else
            animator.setFloatValues(1.0f, 0.0f);
        animator.start();
    }

    public final void turnOff(boolean performClick) {
        // Returns early when already off, so the animation and the listener run only on a real
        // change.
        if (!checked) return;
        checked = false;
        animateToggle(false);
        // With performClick false the state changes silently, and the listener is not told.
        if (performClick) {
            OnToggleChangedListener toggleListener = this.toggleListener;
            if (toggleListener != null)
                toggleListener.onToggleChanged(this, checked);
        }
    }

    public final void turnOn(boolean performClick) {
        // Same guard as turnOff: a switch that is already on does nothing.
        if (checked) return;
        checked = true;
        animateToggle(true);
        if (performClick) {
            OnToggleChangedListener toggleListener = this.toggleListener;
            if (toggleListener != null)
                toggleListener.onToggleChanged(this, checked);
        }
    }

    public void setToggleChangedListener(OnToggleChangedListener listener) {
        this.toggleListener = listener;
    }
}
