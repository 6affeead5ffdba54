/*
 * Holds the label groups built by ClashServerManager.getServerGroups; may be empty.
 */
package app.clash.config;

import java.util.List;

public final class ServerGroups {
    public final List groups;

    public ServerGroups(List list) {
        this.groups = list;
    }
}
