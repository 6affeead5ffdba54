/*
 * An immutable holder. The items list is stored as the same reference that was passed in, not a
 * copy, so later changes the caller makes to that list show through here.
 */
package app.clash.config;

import java.util.List;

/**
 * A label's group of servers in the server list ("none" is the group of every node): its icon
 * (a bundled resource or a URL) and its filter tabs ({@link ServerGroupItem}).
 */
public final class ServerGroup {
    public final String code;
    public final String name;
    public final Integer iconRes;
    public final String iconUrl;
    public final List items;

    public ServerGroup(String code, String name, Integer iconRes, String iconUrl, List items) {
        this.code = code;
        this.name = name;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
        this.items = items;
    }
}
