/*
 * Permission callback handed to the denied consumer. onGranted opens the app's permission settings
 * page for the stored permissions through XXPermissions, and onCancel does nothing.
 */
package app.support;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;

import app.permissions.PermissionCallback;

public final class SettingsRedirect implements PermissionCallback {
    public final Activity activity;
    public final String[] permissions;

    public SettingsRedirect(final Activity activity, final String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onGranted() {
        XXPermissions.startPermissionActivity(activity, permissions);
    }

    @Override
    public void onCancel() {
    }
}
