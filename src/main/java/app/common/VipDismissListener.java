/*
 * The signal that the screen is free for the next popup.
 */
package app.common;

/**
 * Told when a popup shown by a VipDialogProvider has been dismissed, so the next one may show.
 */
public interface VipDismissListener {
    void onDismissed();
}
