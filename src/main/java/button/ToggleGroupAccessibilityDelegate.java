/*
 * Describes each toggle-group button to accessibility services as an item in a single-row
 * collection. The item carries its position among the visible buttons and its checked state.
 */
package button;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleGroupAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final MaterialButtonToggleGroup toggleGroup;

    public ToggleGroupAccessibilityDelegate(MaterialButtonToggleGroup materialButtonToggleGroup) {
        super();

        this.toggleGroup = materialButtonToggleGroup;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        MaterialButtonToggleGroup materialButtonToggleGroup = this.toggleGroup;

        // position among the visible buttons, -1 if the view is not found
        int itemIndex = -1;
        if (view instanceof MaterialButton) {
            int visibleCount = 0;
            // Counts only visible MaterialButton children that come before the view, so hidden
            // children and other views leave no gaps. For children A, hidden X, B, the match for B
            // happens with the count at 1. A view that is not found keeps -1.
            for (int childIndex = 0; childIndex < materialButtonToggleGroup.getChildCount(); childIndex++) {
                if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                    itemIndex = visibleCount;
                    break;
                }
                if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.isChildVisible(childIndex)) {
                    visibleCount++;
                }
            }
        }

        // The arguments are row 0, row span 1, column itemIndex, column span 1, not a heading, and
        // selected when checked.
        accessibilityNodeInfoCompat.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, itemIndex, 1, false, ((MaterialButton) view).checked));
    }
}
