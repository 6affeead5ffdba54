package ui.picker;

import app.dispatch3.LinkedBuffer;
import refresh.RefreshState;

/**
 * Callbacks from a ColorPicker as the user moves, drags and changes colors.
 */
public interface ColorPickerListener {

    void onPointChanged(ColorPicker picker, int x, int y);

    void onSelectionChanged(LinkedBuffer selector, int x, int y);

    void onColorsChanged(ColorPicker picker, RefreshState newBase, RefreshState newColor);

    int resolveColor(ColorPicker picker, boolean isLandscape);

    /**
     * Varargs, so callers may pass any number of colors, including none.
     */
    void setPrimaryColors(int... colors);

    void onDragEnd(ColorPicker picker, int x, int y);
}
