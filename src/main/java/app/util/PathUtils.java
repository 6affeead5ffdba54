/*
 * Joins a path and a segment with the platform separator, trimming separators from both ends of
 * the segment.
 */
package app.util;

import android.text.TextUtils;

import util.ExceptionFactory;

import java.io.File;

public abstract class PathUtils {

    public static final char SEPARATOR_CHAR = File.separatorChar;

    public static String joinPath(String path, String segment) {
        // A null or empty segment returns the path unchanged.
        if (TextUtils.isEmpty(segment)) {
            return path;
        }
        int length = path.length();
        char[] charArray = segment.toCharArray();
        char c = SEPARATOR_CHAR;
        // first and last characters of the segment that are not separators
        int first = -1;
        int last = -1;
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] != c) {
                if (first == -1) {
                    first = i;
                }
                last = i;
            }
        }
        // A segment made only of separators leaves first at -1 and is rejected with
        // IllegalArgumentException.
        if (first < 0 || last < first) {
            throw new IllegalArgumentException(ExceptionFactory.join("segment of <", segment, "> is illegal"));
        }
        String substring = segment.substring(first, last + 1);
        // Inner separators are kept. With '/', "a/" plus "//b/" gives "a/b", "a" plus "b" gives
        // "a/b", and "" plus "b" gives "/b".
        return length == 0 ? c + substring : path.charAt(length - 1) == c ? ExceptionFactory.concat(path, substring) : path + c + substring;
    }

    /** The same as joinPath (ActionHandler joins the install directory with it). */
    public static String join(String path, String segment) {
        return joinPath(path, segment);
    }
}
