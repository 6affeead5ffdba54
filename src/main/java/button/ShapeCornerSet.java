/*
 * Holds the four corner sizes of a shape, plus one shared corner of size zero.
 */
package button;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

public final class ShapeCornerSet {

    public final static AbsoluteCornerSize zeroCornerSize = new AbsoluteCornerSize(0.0F);

    public final CornerSize topLeftCorner;
    public final CornerSize topRightCorner;
    public final CornerSize bottomRightCorner;
    public final CornerSize bottomLeftCorner;

    /**
     * The arguments come as top-left, bottom-left, top-right, bottom-right, not in field order, so
     * callers must pass them in exactly this order.
     */
    public ShapeCornerSet(CornerSize topLeft, CornerSize bottomLeft, CornerSize topRight, CornerSize bottomRight) {
        this.topLeftCorner = topLeft;
        this.topRightCorner = topRight;
        this.bottomRightCorner = bottomRight;
        this.bottomLeftCorner = bottomLeft;
    }
}
