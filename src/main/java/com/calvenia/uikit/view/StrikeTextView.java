/*
 * Adds the strike-through paint flag once, at construction, and keeps every other text view
 * behaviour.
 */
package com.calvenia.uikit.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose text is struck through, for a price that no longer applies. */
public class StrikeTextView extends AppCompatTextView {
    public StrikeTextView(Context context) {
        this(context, null);
    }

    public StrikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR-ing the flag keeps any paint flags already set, such as anti-aliasing.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
