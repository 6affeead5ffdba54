/*
 * Tells RecyclerView's DiffUtil how to compare list entries of one of three shapes, chosen by
 * kind: 0 for ProxyList, 1 for ProxyNode and any other value for AppEntry. areItemsTheSame decides
 * whether two entries are the same row. areContentsTheSame then decides whether a matched row must
 * be rebound. Passing items that do not match the kind throws ClassCastException.
 */
package app.serverlist;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import app.ui.bind.AppEntry;

public final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {
    /**
     * Fixed at construction, so one callback instance serves a single item type.
     */
    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }


    @Override
    public final boolean areContentsTheSame(Object old, Object neu) {
        switch (kind) {
            case 0: {
                ProxyList pl = (ProxyList) old;
                ProxyList pl1 = (ProxyList) neu;
                return pl.name.equals(pl1.name) && pl.selected == pl1.selected;
            }

            case 1: {
                ProxyNode pn = (ProxyNode) old;
                ProxyNode pn1 = (ProxyNode) neu;

                // Objects.equals tolerates a null name or iconUrl on either side, unlike the label
                // and name checks in the other branches.
                return Objects.equals(pn.node.name, pn1.node.name)
                        && Objects.equals(pn.node.iconUrl, pn1.node.iconUrl)
                        && pn.pingMillis == pn1.pingMillis
                        && pn.selected == pn1.selected;
            }

            default: {
                AppEntry ai = (AppEntry) old;
                AppEntry ai1 = (AppEntry) neu;
                // The icon is compared by reference, so an equal but newly loaded icon object
                // counts as changed and causes a rebind.
                return ai.label.equals(ai1.label)
                        && ai.packageName.equals(ai1.packageName)
                        && ai.icon == ai1.icon
                        && ai.selected == ai1.selected;
            }
        }
    }

    @Override
    public final boolean areItemsTheSame(Object old, Object neu) {
        switch (kind) {
            case 0: {
                ProxyList pl = (ProxyList) old;
                ProxyList pl1 = (ProxyList) neu;
                // Rows are matched by numeric id, so a renamed list keeps its row and only its
                // contents are refreshed.
                return pl.id == pl1.id;
            }

            case 1: {
                ProxyNode pn = (ProxyNode) old;
                ProxyNode pn1 = (ProxyNode) neu;

                // Nodes are keyed by proxyName, while the content check looks at the display name,
                // icon, ping and selection.
                return pn.node.proxyName.equals(pn1.node.proxyName);
            }

            default: {
                AppEntry ai = (AppEntry) old;
                AppEntry ai1 = (AppEntry) neu;
                return ai.packageName.equals(ai1.packageName);
            }
        }
    }
}
