package app.datacenter.store;

/**
 * Told about changes of the app info in AppSettings (the VPN repository's listener).
 */
public interface ChangeListener {
}
