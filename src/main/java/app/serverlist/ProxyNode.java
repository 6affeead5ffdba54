/*
 * Immutable row model for one proxy in the server list, pairing a ServerNode with its latest ping
 * and a selection flag.
 */
package app.serverlist;

import app.clash.config.ServerNode;

public final class ProxyNode {
    public final ServerNode node;
    public final long pingMillis;
    public final boolean selected;
    /**
     * 0 only for the node named "PROXY-url-test", 1 for every other node.
     */
    public final int selectable;

    public ProxyNode(ServerNode outbound, long pingMillis, boolean selected) {
        this.node = outbound;
        this.pingMillis = pingMillis;
        this.selected = selected;
        this.selectable = outbound.proxyName.equals("PROXY-url-test") ? 0 : 1;
    }

    /**
     * Copies the node and selection from other and takes a new ping, so a refreshed latency yields
     * a new object.
     */
    public ProxyNode(ProxyNode other, long pingMillis) {
        this.node = other.node;
        this.pingMillis = pingMillis;
        this.selected = other.selected;
        this.selectable = this.node.proxyName.equals("PROXY-url-test") ? 0 : 1;
    }
}
