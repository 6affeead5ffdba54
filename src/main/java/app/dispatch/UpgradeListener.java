package app.dispatch;

/**
 * What waits for an upgrade popup to close without upgrading; the popup's later button ends the
 * step of {@link upgrade.UpgradeListener}, the one kind there is.
 */
public interface UpgradeListener {
}
