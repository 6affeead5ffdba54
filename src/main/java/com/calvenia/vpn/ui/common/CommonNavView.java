/*
 * Navigation bar that inflates its own layout and sets itself up from XML attributes: whether the
 * back icon shows, a style and an optional title. Clicks on the back icon go to a
 * ViewClickListener built with this view and code 0x01. setStyle picks a look: style 0x00 gives
 * the black back icon with the white40 title colour, and any other value gives the white icon with
 * a white title.
 */
package com.calvenia.vpn.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.calvenia.vpn.R;

import clicks.ViewClickListener;

import listeners.ListLoadListener;

import app.core.ThemeAttrs;

public class CommonNavView extends ConstraintLayout {

    public final ImageView backIcon;
    public final TextView titleText;
    public int style = 0x00;

    public ListLoadListener listener;

    public CommonNavView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.view_nav, this);

        this.backIcon = findViewById(R.id.ovn_back_icon);
        this.titleText = findViewById(R.id.ovn_title_text);

        // Indices 0, 1 and 2 are positions in ThemeAttrs.themeAttrs: back-icon visibility (visible
        // by default), style and title. The finally block recycles the TypedArray even if setTitle
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.themeAttrs, 0, 0);
        try {
            this.backIcon.setVisibility(a.getBoolean(0, true) ? View.VISIBLE : View.GONE);
            if (a.hasValue(2)) {
                setTitle(a.getString(2));
            }
            // The style field already starts at 0x00, so a style of 0x00 makes setStyle return
            // early. The icon and title colour then stay as the inflated layout defines them.
            setStyle(a.getInt(1, 0x00));
        } finally {
            a.recycle();
        }

        this.backIcon.setOnClickListener(new ViewClickListener(this, 0x01));
    }

    public void setListener(ListLoadListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        // An equal value returns without reloading the drawable and colour. Every non-zero value
        // takes the else branch, so 0x01 and 0x02 look the same.
        if (this.style == style) return;
        this.style = style;
        if (style == 0x00) {
            this.backIcon.setImageResource(R.drawable.ic_view_nav_back_black);
            this.titleText.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.white40, null));
        } else {
            this.backIcon.setImageResource(R.drawable.ic_view_nav_back_white);
            this.titleText.setTextColor(ResourcesCompat.getColorStateList(getResources(), android.R.color.white, null));
        }
    }

    public void setTitle(CharSequence text) {
        this.titleText.setText(text);
    }

}
