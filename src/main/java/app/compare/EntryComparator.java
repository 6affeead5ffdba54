/*
 * Sorts AppEntry values in three steps, and each step is used only when the one before it ties.
 */
package app.compare;

import java.util.Comparator;

import app.ui.bind.AppEntry;

/**
 * List orders chosen by kind. Kind 2 (access-control apps): chosen apps first, then by label
 * ignoring case, then by package name.
 */
public final class EntryComparator implements Comparator {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        AppEntry a = (AppEntry) o1;
        AppEntry b = (AppEntry) o2;
        // A selected entry comes before an unselected one whatever the labels; a chosen "Zoom"
        // precedes an unchosen "Alarm".
        if (a.selected != b.selected) return a.selected ? -1 : 1;
        int byLabel = a.label.compareToIgnoreCase(b.label);
        // "Maps" and "maps" tie when case is ignored, so the package name decides between them.
        return byLabel != 0 ? byLabel : a.packageName.compareTo(b.packageName);
    }
}
