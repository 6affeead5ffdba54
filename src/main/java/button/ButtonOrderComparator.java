/*
 * Sorts toggle-group buttons: unchecked before checked, then unpressed before pressed, and
 * otherwise by their index in the group.
 */
package button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonOrderComparator(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.toggleGroup = materialButtonToggleGroup;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MaterialButton checked = (MaterialButton) obj;
        MaterialButton checked2 = (MaterialButton) obj2;
        // Boolean.compareTo ranks false below true. For example, unchecked A against checked B
        // gives a negative result, so A sorts first.
        int compareTo = Boolean.valueOf(checked.isChecked()).compareTo(Boolean.valueOf(checked2.isChecked()));
        if (compareTo == 0) {
            compareTo = Boolean.valueOf(checked.isPressed()).compareTo(Boolean.valueOf(checked2.isPressed()));
            if (compareTo == 0) {
                ViewGroup group = this.toggleGroup;
                // indexOfChild gives -1 for a view outside the group, which sorts it before every
                // child.
                compareTo = Integer.valueOf(group.indexOfChild(checked)).compareTo(Integer.valueOf(group.indexOfChild(checked2)));
            }
        }

        return compareTo;
    }
}
