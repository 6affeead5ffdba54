/*
 * Callbacks ClashServerManager fires after a server config or selection change.
 */
package app.clash.config;

public interface ServerListener {
    void onActiveServerChanged();

    void onServersChanged();
}
