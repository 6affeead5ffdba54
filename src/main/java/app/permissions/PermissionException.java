/*
 * The code is kept as a field and also shown in the message: code 2 gives "permission request
 * failed: 2".
 */
package app.permissions;

/**
 * A permission request that did not end in a grant: code 1 denied, 2 cancelled at the
 * explanation dialog, 3 not asked again (the caller's own reason).
 */
public final class PermissionException extends Exception {
    public final int code;

    public PermissionException(int code) {
        super("permission request failed: " + code);
        this.code = code;
    }
}
