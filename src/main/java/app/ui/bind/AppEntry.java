/*
 * One row of the access-control list: package name, display label, icon, and a mutable selected
 * flag that row clicks toggle.
 */
package app.ui.bind;

import android.graphics.drawable.Drawable;

public final class AppEntry {
    public final String packageName;
    public final String label;
    public final Drawable icon;
    public boolean selected;

    public AppEntry(String packageName, String label, Drawable icon, boolean selected) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.selected = selected;
    }
}
