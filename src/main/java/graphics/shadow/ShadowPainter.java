/*
 * Holds paints, a path and gradient color and position arrays for drawing shadows, using black at
 * three alpha levels for its start, middle and end colors.
 */
package graphics.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {

    /**
     * Static and shared by every instance. The color arrays start as all zeros, and the positions
     * are fixed.
     */
    public static final int corner_shadow_colors[] = new int[4];
    public static final float corner_shadow_positions[] = {0, 0, 0.50f, 1};
    public static final int edge_shadow_colors[] = new int[3];
    public static final float edge_shadow_positions[] = {0, 0.5f, 1};

    public final Path shadowPath = new Path();

    public final Paint cornerPaint;
    public final Paint edgePaint;
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();

    @ColorInt public int startAlphaColor = ColorUtils.setAlphaComponent(Color.BLACK, 68);
    @ColorInt public int middleAlphaColor = ColorUtils.setAlphaComponent(Color.BLACK,20);
    @ColorInt public int endAlphaColor = ColorUtils.setAlphaComponent(Color.BLACK, 0);

    public ShadowPainter() {
        // The paint takes the start color only once, so later changes to startAlphaColor do not
        // reach it.
        shadowPaint.setColor(startAlphaColor);
        clearPaint.setColor(0);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The copy constructor gives the edge paint the same dither flag and fill style.
        edgePaint = new Paint(cornerPaint);
    }
}
