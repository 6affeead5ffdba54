/*
 * Immutable pair of a server group and whether it is the selected one, as OptionItemAdapter binds
 * it.
 */
package app.billing.dialog;

import app.clash.config.ServerGroup;

public final class SelectableItem {
    public final ServerGroup option;
    public final boolean selected;

    public SelectableItem(ServerGroup option, boolean selected) {
        this.option = option;
        this.selected = selected;
    }
}
