/*
 * Static file helpers that work from path strings or File objects. Failures are reported as false,
 * null or "" rather than thrown. Naming works on the last path segment: nameOf drops a URL query,
 * and getExpectedType builds on it to choose the check that validateFile applies. Deletion
 * recurses through directories.
 */
package util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * File helpers of the downloader and the log/share code: files by path, names, deletion, and the
 * check that a downloaded file is what its name says (an .apk or .zip must be a zip archive).
 */
public final class FilePathUtils {
    public static final int BUFFER_SIZE = 8192;

    private FilePathUtils() {
    }

    public static File getFileByPath(String path) {
        // A null or empty path yields null rather than a File for the current directory, so
        // callers must check for null.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** The same as getFileByPath. */
    public static File getFile(String path) {
        return getFileByPath(path);
    }

    public static boolean exists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    /**
     * The last path segment of a URL or path, without its query.
     */
    public static String nameOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // For example, "a/b/app.apk?v=2" is cut to "a/b/app.apk" and gives "app.apk". A path
        // ending in '/' gives "", and a name with no '/' is returned whole.
        int query = url.indexOf('?');
        String path = query == -1 ? url : url.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing directory at the path gives false, because a file cannot be created there.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        // Missing parent folders are created first, because createNewFile fails when its folder
        // does not exist.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a directory with what it holds; a missing file counts as deleted.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        // listFiles can return null, for example on an I/O error. Then only the folder itself is
        // tried, and deleting a non-empty folder fails.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Deletion stops at the first child that cannot be removed, so the children
                // deleted before it stay deleted.
                if (!deleteFile(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * The type a path's name gives: its extension in lower case, or "" without one.
     */
    public static String getExpectedType(String path) {
        String name = nameOf(path);
        int dot = name.lastIndexOf('.');
        // The name is cut at its last dot, so "x.tar.GZ" gives "gz". A query has already been
        // dropped by nameOf.
        return dot == -1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * A non-empty file; an apk or zip must also start with the zip signature.
     */
    public static boolean validateFile(File file, String expectedType) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        // Any other type, including "", only needs to be a non-empty regular file.
        if (!"apk".equals(expectedType) && !"zip".equals(expectedType)) {
            return true;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            // A file shorter than four bytes fails because read returns fewer than 4. Only the
            // bytes 'P', 'K', 3, 4, which begin a zip local file header, pass.
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        }
    }

    /** True when the file or folder is gone afterwards (also when there was none). */
    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** The last part of the path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // This splits on File.separatorChar, whereas nameOf splits on '/'.
        int slash = path.lastIndexOf(File.separatorChar);
        return slash == -1 ? path : path.substring(slash + 1);
    }

    /** Renames the file within its folder; false when it is missing or the name is taken. */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || newName == null || newName.trim().isEmpty()) {
            return false;
        }
        // The same name counts as success without touching the disk.
        if (newName.equals(file.getName())) {
            return true;
        }
        File target = new File(file.getParent(), newName);
        // An existing target is never overwritten. renameTo reports any other failure as false.
        return !target.exists() && file.renameTo(target);
    }
}
