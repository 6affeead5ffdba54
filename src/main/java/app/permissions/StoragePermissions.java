/*
 * Holds the two Android storage permission names in one array, so they can be requested together
 * as a group.
 */
package app.permissions;

import android.Manifest;

/**
 * The storage permission group that a request for "album" expands to (PermissionRequestFunction):
 * reading and writing shared storage, where saved images go.
 */
public final class StoragePermissions {
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
