/*
 * One class takes three shapes, chosen by constructor: a height-by-width byte grid, a flat byte
 * array kept with the given dimensions, or state attributes read from an XML resource. get and set
 * cast data to byte[][] and index it as [y][x], so they work only for the grid kind. toString
 * renders the grid as rows of two-character cells; other kinds fall back to Object.toString. The
 * XML kind reuses width and height as resource ids and may inflate a layout to copy its
 * constraints.
 */
package app.qr;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.reflect.Array;
import java.util.ArrayList;

import constraint.ConstraintSet;
import constraint.ConstraintStyleable;

public final class BitMatrix {

    // 0: byte matrix, 1: wrapped byte array, 2: state read from XML
    public final int kind;

    public final Object data;

    public int width;

    public int height;

    // kind 2: the constraints read from the state's layout, if it names one
    public ConstraintSet constraintSet;

    public BitMatrix(int width, int height) {
        kind = 0;
        // Array.newInstance with {height, width} yields a zero-filled byte[height][width], so rows
        // are picked by y. For example, new BitMatrix(3, 2) gives 2 rows of 3 bytes.
        int[] dimensions = new int[2];
        dimensions[1] = width;
        dimensions[0] = height;
        this.data = (byte[][]) Array.newInstance((Class<?>) byte.class, dimensions);
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return ((byte[][]) this.data)[y][x];
    }

    public void set(int x, int y, int value) {
        ((byte[][]) this.data)[y][x] = (byte) value;
    }

    public String toString() {
        switch (kind) {
            case 0:
                int width = this.width;
                int height = this.height;
                // The capacity is two characters per cell plus 2, for example 14 for a 3 by 2
                // grid.
                StringBuilder sb = new StringBuilder((width * 2 * height) + 2);
                for (int y = 0; y < height; y++) {
                    byte[] row = ((byte[][]) this.data)[y];
                    for (int x = 0; x < width; x++) {
                        byte b = row[x];
                        // A value of 0 prints " 0", 1 prints " 1", and any other value prints two
                        // spaces.
                        sb.append(b != 0 ? b != 1 ? "  " : " 1" : " 0");
                    }
                    sb.append('\n');
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public BitMatrix(Context context, XmlResourceParser xmlResourceParser) {
        // here width holds the state id and height the layout resource id
        this.kind = 2;
        this.data = new ArrayList();
        // height starts at -1 and is also the default passed to getResourceId, so a missing layout
        // attribute leaves it -1. width keeps its default of 0 unless index 0 is present.
        this.height = -1;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), ConstraintStyleable.ATTRS);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // Index 0 holds the state id and index 1 the referenced resource. Only a resource
            // whose type name is "layout" is inflated and cloned into constraintSet; any other
            // type leaves constraintSet null.
            if (index == 0) {
                this.width = obtainStyledAttributes.getResourceId(index, this.width);
            } else if (index == 1) {
                int resourceId = obtainStyledAttributes.getResourceId(index, this.height);
                this.height = resourceId;
                String resourceTypeName = context.getResources().getResourceTypeName(resourceId);
                context.getResources().getResourceName(resourceId);
                if ("layout".equals(resourceTypeName)) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    // The layout is inflated with no parent. Its root must be a ConstraintLayout,
                    // or the cast throws ClassCastException.
                    constraintSet.clone((ConstraintLayout) LayoutInflater.from(context).inflate(resourceId, null));
                    this.constraintSet = constraintSet;
                }
            }
        }
        // The TypedArray is recycled only after every index has been read, and must not be used
        // after this call.
        obtainStyledAttributes.recycle();
    }

    /**
     * The given array is kept as is, with width and height taken from the caller.
     */
    public BitMatrix(byte[] bytes, int width, int height) {
        this.kind = 1;
        this.data = bytes;
        this.width = width;
        this.height = height;
    }
}
