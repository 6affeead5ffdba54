/*
 * A DiffUtil item callback for AppEntry rows: identity by package name, content by selection flag
 * and label.
 */
package serverui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import app.ui.bind.AppEntry;

/**
 * Row diffing of the list adapters, chosen by kind. Kind 2 (access-control apps): the same app is
 * the same package; its row changes when its label or selection does.
 */
public final class ResultStep extends DiffUtil.ItemCallback {
    public final int kind;

    public ResultStep(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // The old item's package name must not be null, because equals is called on it.
        return ((AppEntry) oldItem).packageName.equals(((AppEntry) newItem).packageName);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        AppEntry a = (AppEntry) oldItem;
        AppEntry b = (AppEntry) newItem;
        // Objects.equals treats two null labels as equal, so a change in selection alone is enough
        // to redraw the row.
        return a.selected == b.selected && Objects.equals(a.label, b.label);
    }
}
