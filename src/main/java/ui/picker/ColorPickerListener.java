/*
 * Callback contract whose methods pass refresh-layout, kernel and state types from the imported
 * library, together with x and y coordinates.
 */
package ui.picker;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface ColorPickerListener {

    void onPointChanged(RefreshLayout picker, int x, int y);

    void onSelectionChanged(RefreshKernel selector, int x, int y);

    void onColorsChanged(RefreshLayout picker, RefreshState newBase, RefreshState newColor);

    int resolveColor(RefreshLayout picker, boolean isLandscape);

    /**
     * Varargs, so any number of ints may be passed, including none.
     */
    void setPrimaryColors(int... colors);

    void onDragEnd(RefreshLayout picker, int x, int y);
}
