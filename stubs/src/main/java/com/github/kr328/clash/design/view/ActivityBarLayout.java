// Stand-in for the Clash design library's ActivityBarLayout: the top bar container of a screen.
package com.github.kr328.clash.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain frame that holds a screen's top bar (back button and title). */
public class ActivityBarLayout extends FrameLayout {
    public ActivityBarLayout(Context context) {
        super(context);
    }

    public ActivityBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
