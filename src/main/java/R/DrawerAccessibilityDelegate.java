/*
 * Adjusts the accessibility node the framework builds for a view, choosing one adjustment by a
 * mode fixed at construction. Every branch first lets the superclass fill the node with its
 * defaults and only then trims it. Mode 0 sets the parent to null unless DrawerLayout.k returns
 * true for the view, mode 2 marks the node not scrollable, and mode 1 or any other value clears
 * the collection info.
 */
package R;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Values other than 0, 1 and 2 fall through to the default branch, which behaves like mode 1.
     */
    public final int mode;

    public DrawerAccessibilityDelegate(int i) {
        this.mode = i;
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        switch (this.mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                if (!DrawerLayout.k(view)) {
                    accessibilityNodeInfoCompat.setParent(null);
                    break;
                }
                break;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setCollectionInfo(null);
                break;
            case 2:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setScrollable(false);
                break;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setCollectionInfo(null);
                break;
        }
    }
}
