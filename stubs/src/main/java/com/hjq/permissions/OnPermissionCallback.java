// Stand-in for XXPermissions' OnPermissionCallback: the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

/** Granted lists what was granted ({@code all} when everything was); denied lists the refused ones. */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
