/*
 * Margin layout params with extra per-child drawer fields that DrawerDragCallback reads and
 * writes, such as isOpen, which is cleared on capture, and onScreenRatio, which is compared with
 * 0.5 on release. The constructors only forward to the superclass, so these fields start at 0 or
 * false.
 */
package R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public boolean isOpen;
    public float onScreenRatio;
    public int state;

    public DrawerLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public DrawerLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DrawerLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public DrawerLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
