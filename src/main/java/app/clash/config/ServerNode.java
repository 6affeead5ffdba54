/*
 * An immutable value: every field is final and set once by the constructor. Showing a node with a
 * changed status therefore needs a new ServerNode rather than an update.
 */
package app.clash.config;

/**
 * One selectable outbound of the server list: a node, or the automatic choice whose proxy is the
 * url-test group "PROXY-url-test". {@code name} is shown; {@code proxyName} is the proxy's name in
 * the Clash configuration. Status 0 is a locked node, 1 unavailable, 2 usable.
 */
public final class ServerNode {
    public final int status;
    public final String iconUrl;
    public final String countryCode;
    public final String name;
    public final String proxyName;

    public ServerNode(int status, String iconUrl, String countryCode, String name, String proxyName) {
        this.status = status;
        this.iconUrl = iconUrl;
        this.countryCode = countryCode;
        this.name = name;
        this.proxyName = proxyName;
    }
}
