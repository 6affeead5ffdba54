/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable: a transparent-filled outline at index 0 and the
 * tinted, stroked background at index 1, with a separate shape as the ripple mask.
 * updateBackground creates this tree from the public style fields and installs it.
 * getShapeDrawable and getInnerShapeDrawable find the layers again by position, so
 * updateShapeAppearance and updateTint only take effect after updateBackground has run once, and
 * any change to the tree's layout must be mirrored in those lookups.
 */
package button;

import app.util2.CommonUtils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;

import ripple.RippleColors;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceDrawable;
import shape.ShapeAppearanceModel;

public final class ButtonBackgroundHelper {
    public final MaterialButton button;
    public boolean checkable = false;
    public boolean checked = false;
    public boolean updating = false;

    public ShapeAppearanceModel shapeAppearance;

    public boolean backgroundSet;
    public boolean shouldDrawBackground = true;
    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public int cornerRadius;
    public int strokeWidth;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public MaterialShapeDrawable maskDrawable;
    public int rippleAlpha;
    public RippleDrawable rippleDrawable;

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearance = shapeAppearanceModel;
    }

    public ShapeAppearanceDrawable getInnerShapeDrawable() {
        // The ripple built by updateBackground has two layers, content and mask, so this returns
        // the mask; a third layer would be returned instead. Returns null before the first build.
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            return (ShapeAppearanceDrawable) (rippleDrawable.getNumberOfLayers() > 2
                    ? rippleDrawable.getDrawable(2)
                    : rippleDrawable.getDrawable(1));
        }

        return null;
    }

    public MaterialShapeDrawable getShapeDrawable(boolean surfaceLayer) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            // Unwraps layer 0 as an InsetDrawable, then as a LayerDrawable; true picks the outline
            // at index 0 and false picks the filled background at index 1. A background with any
            // other structure makes these casts throw ClassCastException.
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable
                    .getDrawable(0))
                    .getDrawable())
                    .getDrawable(!surfaceLayer ? 1 : 0);
        }

        return null;
    }

    public void updateShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        // The field is set first so the next rebuild uses the new model; each existing drawable is
        // null-checked, so before the first build only the field changes.
        this.shapeAppearance = shapeAppearanceModel;

        if (getShapeDrawable(false) != null)
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        if (getShapeDrawable(true) != null)
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        if (getInnerShapeDrawable() != null)
            getInnerShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
    }

    public void updatePadding(int top, int bottom) {
        MaterialButton view = this.button;

        int paddingStart = ViewCompat.getPaddingStart(view);
        int paddingTop = view.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(view);
        int paddingBottom = view.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.checked) {
            updateBackground();
        }

        // Padding shifts by the change in inset so the content keeps its place inside the drawn
        // shape: paddingTop 20, old insetTop 6 and new top 10 give 20 + 10 - 6 = 24. When checked
        // is true the background is not rebuilt.
        ViewCompat.setPaddingRelative(view, paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public void updateBackground() {
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        MaterialButton button = this.button;
        materialShapeDrawable.initFromContext(button.getContext());

        DrawableCompat.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        // Without a mode the drawable keeps its default tint mode.
        if (mode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, mode);
        }

        float f = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;

        materialShapeDrawable.state.strokeWidth = f;
        materialShapeDrawable.invalidateSelf();
        // The stroke tint is replaced only when the reference changes; onStateChange then resolves
        // the color for the drawable's current state.
        if (materialShapeDrawable.state.strokeTint != colorStateList) {
            materialShapeDrawable.state.strokeTint = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }


        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeAppearance);
        // A fill tint of 0 is fully transparent, so only this layer's stroke can show.
        materialShapeDrawable2.setTint(0);

        float f2 = this.strokeWidth;
        // 2130968892 is a theme color attribute
        int color2 = this.checkable ? CommonUtils.getThemeColor(2130968892, button) : 0;

        materialShapeDrawable2.state.strokeWidth = f2;
        materialShapeDrawable2.invalidateSelf();


        // The outline stroke gets the theme color only on checkable buttons; otherwise color 0
        // keeps it invisible at the same width.
        ColorStateList valueOf = ColorStateList.valueOf(color2);
        if (materialShapeDrawable2.state.strokeTint != valueOf) {
            materialShapeDrawable2.state.strokeTint = valueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }

        this.maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        // Tint -1 is opaque white; the ripple uses the mask only for its shape.
        DrawableCompat.setTint(this.maskDrawable, -1);

        // LayerDrawable draws index 0 first, so the outline lies beneath the background, and the
        // insets pull both in from the view's edges.
        this.rippleDrawable = new RippleDrawable(RippleColors.toRippleColor(this.rippleColor), new InsetDrawable((Drawable)
                new LayerDrawable(new Drawable[]{(Drawable) materialShapeDrawable2, (Drawable) materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);

        button.setInternalBackground(this.rippleDrawable);


        // The freshly installed background layer gets the ripple alpha and the button's current
        // drawable state, so its colors match the button's present state.
        MaterialShapeDrawable m = getShapeDrawable(false);
        if (m != null) {
            m.applyRippleAlpha(rippleAlpha);
            m.setState(button.getDrawableState());
        }
    }

    public void updateTint() {
        // Re-applies stroke width and colors to the existing layers without rebuilding them. These
        // steps match updateBackground, so a change to one should be made in both, and the outline
        // is touched only when the background layer exists.
        MaterialShapeDrawable materialShapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable materialShapeDrawable2 = getShapeDrawable(true);
        if (materialShapeDrawable != null) {
            float f = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            materialShapeDrawable.state.strokeWidth = f;
            materialShapeDrawable.invalidateSelf();
            if (materialShapeDrawable.state.strokeTint != colorStateList) {
                materialShapeDrawable.state.strokeTint = colorStateList;
                materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
            }

            if (materialShapeDrawable2 != null) {
                float f2 = this.strokeWidth;
                // 2130968892 is a theme color attribute
                int color2 = this.checkable ? CommonUtils.getThemeColor(2130968892, this.button) : 0;
                materialShapeDrawable2.state.strokeWidth = f2;
                materialShapeDrawable2.invalidateSelf();


                ColorStateList valueOf = ColorStateList.valueOf(color2);
                if (materialShapeDrawable2.state.strokeTint != valueOf) {
                    materialShapeDrawable2.state.strokeTint = valueOf;
                    materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
                }
            }
        }
    }
}
