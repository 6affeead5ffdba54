package util;

import java.io.File;

/**
 * File helpers by path: look up, create (with the missing parent folders), delete (a folder with
 * its contents) and rename in place.
 */
public final class FilePathUtils {
    private FilePathUtils() {
    }

    /** The file at that path, null for a blank path. */
    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    /** True when the file exists afterwards, made with its parent folders if it was missing. */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** True when the file or folder is gone afterwards (also when there was none). */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return !file.exists() || file.delete();
    }

    /** The last part of the path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        return slash == -1 ? path : path.substring(slash + 1);
    }

    /** Renames the file within its folder; false when it is missing or the name is taken. */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || newName == null || newName.trim().isEmpty()) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File target = new File(file.getParent(), newName);
        return !target.exists() && file.renameTo(target);
    }
}
