/*
 * Keeps at most one pending piece, text or image, along with the style fields. Each append,
 * appendImage or create first flushes that piece into the builder with the current styles, then
 * clears the styles. Styles set before the first append survive it, because flushing with nothing
 * pending clears nothing. create, build and apply are the same, and with a view create also sets
 * the text.
 */
package app.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: append starts a piece, and the style fields set after it
 * (colour, size, bold, click) apply to that piece when the next one starts or create is called.
 */
public final class TextSpanBuilder {
    /**
     * Marks that no colour was chosen, so a real colour equal to this value is treated as unset.
     */
    private static final int COLOR_NONE = 0xFEFFFFFF;

    public final TextView textView;
    public int foregroundColor = COLOR_NONE;
    /**
     * -1 means no size is set; fontSizeIsDp says whether the size is in dp or in pixels.
     */
    public int fontSize = -1;
    public boolean fontSizeIsDp;
    public boolean bold;
    public ClickableSpan clickListener;

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private CharSequence pendingText;
    private Drawable pendingImage;

    public TextSpanBuilder() {
        this(null);
    }

    private TextSpanBuilder(TextView textView) {
        this.textView = textView;
    }

    /** A builder whose create puts the text into the view. */
    public static TextSpanBuilder with(TextView textView) {
        return new TextSpanBuilder(textView);
    }

    public static TextSpanBuilder of(TextView textView) {
        return with(textView);
    }

    /**
     * Flushing here styles the previous piece, so each piece gets the styles set between its own
     * append and the next call.
     */
    public TextSpanBuilder append(CharSequence piece) {
        flush();
        pendingText = piece;
        return this;
    }

    public TextSpanBuilder appendImage(Drawable drawable) {
        flush();
        pendingImage = drawable;
        return this;
    }

    /**
     * A second create adds nothing and returns the same builder, since the pending piece has
     * already been cleared.
     */
    public SpannableStringBuilder create() {
        flush();
        if (textView != null) {
            textView.setText(text);
        }
        return text;
    }

    public SpannableStringBuilder build() {
        return create();
    }

    public SpannableStringBuilder apply() {
        return create();
    }

    private void flush() {
        int start = text.length();
        if (pendingText != null) {
            text.append(pendingText);
        } else if (pendingImage != null) {
            // A drawable without bounds would draw at zero size, so it is given its intrinsic
            // size.
            if (pendingImage.getBounds().isEmpty()) {
                pendingImage.setBounds(0, 0, pendingImage.getIntrinsicWidth(), pendingImage.getIntrinsicHeight());
            }
            // The placeholder characters carry the image span and are what the text returns when
            // read or copied.
            text.append("<img>");
            text.setSpan(new ImageSpan(pendingImage, ImageSpan.ALIGN_BASELINE), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Nothing is pending, so this returns before the reset and the style fields set
            // earlier stay for the next piece.
            return;
        }
        int end = text.length();
        // Exclusive at both ends, so text appended later does not take on these spans.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (foregroundColor != COLOR_NONE) {
            text.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        if (fontSize != -1) {
            text.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
        }
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (clickListener != null) {
            // The ClickableSpan object itself is attached. Giving the same instance to a later
            // piece moves it there, since one span object covers one range.
            text.setSpan(clickListener, start, end, flag);
        }
        pendingText = null;
        pendingImage = null;
        foregroundColor = COLOR_NONE;
        fontSize = -1;
        fontSizeIsDp = false;
        bold = false;
        clickListener = null;
    }
}
