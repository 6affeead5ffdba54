/*
 * Holds the shared settings of a shape drawable: the appearance model, stroke width, tints and
 * tint mode, alpha, scale and offset, corner radius, insets, padding, mirroring and paint style.
 * The copy constructor duplicates one state into another, and newDrawable hands this state to a
 * new MaterialShapeDrawable.
 */
package shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import U3.a_2;

/** Paint information on how a path should be filled and stroked. */
public class ShapeState extends Drawable.ConstantState {

    // Paint properties
    public ShapeAppearanceModel shape;
    /**
     * Starts as null from the model constructor; only the copy constructor carries a value over.
     */
    public a_2 shapeAppearance;
    public float strokeWidth;

    // Paint color, tint properties
    public ColorStateList fillTint = null;
    public ColorStateList strokeTint = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ColorStateList rippleTint = null;
    public ColorStateList iconTint = null;
    /**
     * Full opacity on the 0 to 255 alpha range.
     */
    public int alpha = 255;

    // Transformations properties
    public float scaleX = 1.0f;
    /**
     * Scale 1 with zero offsets leaves the shape untransformed.
     */
    public float scaleY = 1.0f;
    public float offsetX = 0f;
    public float offsetY = 0f;

    // Element corner size a.k.a corner radius property
    public float cornerRadius = 0f;

    // View property
    public int insetLeft = 0;
    public int insetTop = 0;
    public int insetRight = 0;
    public int insetBottom = 0;
    public Rect padding = null;
    public boolean autoMirrored = false;
    public Paint.Style style = Paint.Style.FILL_AND_STROKE;

    public ShapeState(ShapeAppearanceModel shape) {
        this.shape = shape;
        this.shapeAppearance = null;
    }

    public ShapeState(ShapeState orig) {
        shape = orig.shape;
        shapeAppearance = orig.shapeAppearance;
        strokeWidth = orig.strokeWidth;
        fillTint = orig.fillTint;
        strokeTint = orig.strokeTint;
        tintMode = orig.tintMode;
        rippleTint = orig.rippleTint;
        iconTint = orig.iconTint;
        alpha = orig.alpha;
        scaleX = orig.scaleX;
        scaleY = orig.scaleY;
        offsetX = orig.offsetX;
        offsetY = orig.offsetY;
        cornerRadius = orig.cornerRadius;
        insetLeft = orig.insetLeft;
        insetTop = orig.insetTop;
        insetRight = orig.insetRight;
        insetBottom = orig.insetBottom;
        // Padding is the only field copied into a new Rect, so changing one state's padding leaves
        // the other's alone; the tint lists and models are shared references, and a null padding
        // stays null.
        if (orig.padding != null) {
            padding = new Rect(orig.padding);
        }
        autoMirrored = orig.autoMirrored;
        style = orig.style;
    }

    @Override
    public Drawable newDrawable() {
        MaterialShapeDrawable d = new MaterialShapeDrawable(this);
        d.e = true;
        return d;
    }

    @Override
    public final int getChangingConfigurations() {
        // Reports no configuration change types for this state.
        return 0;
    }
}
