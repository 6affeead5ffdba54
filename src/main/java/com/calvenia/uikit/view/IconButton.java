/*
 * Button that centers its compound icons and its text as one group. Whenever the drawables change,
 * updateIconLayout stores which sides hold icons as a code in iconLayout, sums their intrinsic
 * widths into iconWidth and sets the gravity. onLayout then measures the wrapped text and pads the
 * icon side, so that icon, gap and text together sit centered in the width. iconPadding serves
 * both as the compound drawable padding and as the space reserved beside the text.
 */
package com.calvenia.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.appcompat.widget.AppCompatButton;

import app.lifecycle.UrlPatterns;

/**
 * 带图标的按钮
 * */
public class IconButton extends AppCompatButton {

    public int iconPadding;
    public int iconWidth;
    /**
     * Codes: 0 no icon, 1 left only, 2 right only, 3 icons on both sides, 4 start only, 5 end
     * only. Codes 4 and 5 come only from relative drawables.
     */
    public int iconLayout;

    public IconButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            // Reads the styleable's first attribute as a pixel size, defaulting to 0, and uses it
            // as the icon gap.
            try (TypedArray a = getContext().obtainStyledAttributes(attrs, res.Styleable.ICON_BUTTON, 0, 0)) {
                int padding = a.getDimensionPixelSize(0, 0);
                setIconPadding(padding);
            }
            updateIconLayout();
        }
    }

    public final void updateIconLayout() {
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable left = compoundDrawables[0], right = compoundDrawables[2];
        if (left == null) {
            if (right == null) {
                // Relative drawables are read only when both absolute sides are empty, so absolute
                // left and right icons take precedence.
                compoundDrawables = getCompoundDrawablesRelative();
                left = compoundDrawables[0];
                right = compoundDrawables[2];
                if (left == null) {
                    if (right == null) {
                        iconLayout = 0;
                        iconWidth = 0;
                        setGravity(Gravity.CENTER);
                    } else {
                        iconLayout = 5;
                        iconWidth = right.getIntrinsicWidth();
                        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    }
                } else {
                    if (right == null) {
                        iconLayout = 4;
                        iconWidth = left.getIntrinsicWidth();
                        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    } else {
                        iconLayout = 3;
                        iconWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
                        setGravity(Gravity.CENTER);
                    }
                }
            } else {
                iconLayout = 2;
                iconWidth = right.getIntrinsicWidth();
                // Gravity follows the physical side: a right icon pushes content to END in
                // left-to-right layouts and to START in right-to-left ones.
                setGravity((getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
            }
        } else {
            if (right == null) {
                iconLayout = 1;
                iconWidth = left.getIntrinsicWidth();
                setGravity((getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
            } else {
                iconLayout = 3;
                iconWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
                setGravity(Gravity.CENTER);
            }
        }
        // Padding depends on iconLayout and iconWidth, so a layout pass is requested and onLayout
        // recomputes it.
        requestLayout();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        int mult = 1;
        // With icons on both sides, the gap is reserved twice, once per icon.
        if (iconLayout == 3) mult++;
        // Calculate text start position
        int px = iconWidth + iconPadding * mult;
        final CharSequence text = getText();
        final int sdkLevel = UrlPatterns.sdkLevel;
        // Wraps text at the width left after icons; a px larger than width gives a wrap width of
        // zero.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), Math.max(0, width - px)).build();
        float textWidth = 0.0f;
        for (int i = 0, n = layout.getLineCount(); i < n; i++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(i));
        }
        // End calculate text start position
        final int startPadding = (int) ((width - (int) Math.ceil(textWidth) - px) / 2d);
        setCompoundDrawablePadding(iconPadding);
        // Cases 1 to 3 set physical left and right padding, and cases 4 and 5 set relative start
        // and end padding, matching how the icons were found. A side without an icon gets zero.
        switch (iconLayout) {
            case 1:
                setPadding(startPadding, getPaddingTop(), 0, getPaddingBottom());
                break;
            case 2:
                setPadding(0, getPaddingTop(), startPadding, getPaddingBottom());
                break;
            case 3:
                setPadding(startPadding, getPaddingTop(), startPadding, getPaddingBottom());
                break;
            case 4:
                setPaddingRelative(startPadding, getPaddingTop(), 0, getPaddingBottom());
                break;
            case 5:
                setPaddingRelative(0, getPaddingTop(), startPadding, getPaddingBottom());
                break;
            default:
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                break;
        }
    }

    @Override
    public final void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // The layout code is refreshed only after the superclass has stored the new drawables,
        // because updateIconLayout reads them back.
        updateIconLayout();
    }

    @Override
    public final void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        updateIconLayout();
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        // Requests layout so that onLayout recomputes the padding with the new gap.
        requestLayout();
    }


}
