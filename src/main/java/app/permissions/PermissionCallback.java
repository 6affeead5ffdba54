/*
 * Implemented by whoever opens the dialog; each answer arrives as one call with no arguments.
 */
package app.permissions;

/** The answer to a permission explanation dialog: go on (granted) or give up (cancel). */
public interface PermissionCallback {
    void onGranted();

    void onCancel();
}
