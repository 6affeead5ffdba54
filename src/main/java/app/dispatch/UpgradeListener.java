package app.dispatch;

/**
 * Told when the user closes an upgrade popup without upgrading.
 */
public interface UpgradeListener {
    void onUpgradeClosed();
}
