/*
 * id and name are fixed at construction, while selected and nodes are mutable. nodes is a raw
 * List, so its element type is not checked here.
 */
package app.serverlist;

import java.util.List;

/**
 * One filter tab of the server list as shown: its rows ({@link ProxyNode}) and whether it is the
 * chosen tab. The chosen tab's rows are the list the screen shows, so a new ping replaces that list
 * (SpeedTestManager) instead of changing it in place.
 */
public final class ProxyList {
    public final long id;
    public final String name;
    public boolean selected;
    public List nodes;

    public ProxyList(long id, String name, boolean selected, List nodes) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.nodes = nodes;
    }
}
