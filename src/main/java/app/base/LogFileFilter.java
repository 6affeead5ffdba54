/*
 * A FileFilter for listing the log folder. kind is stored but accept does not read it.
 */
package app.base;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Picks the log files out of the log folder: plain files named prefix_year_month_day, optionally
 * followed by more "_" parts ("x_2024_5_17", "util_2024_05_17_main"). The log upload reads the
 * date from these parts. Only kind 0 is used.
 */
public final class LogFileFilter implements FileFilter {
    /**
     * The first part has no underscore, then come three digit groups. 'x_2024_5_17.log' fails
     * because its extension follows the day without an underscore, while 'x_2024_5_17_a.log'
     * passes.
     */
    private static final Pattern NAME = Pattern.compile("^[^_]*_\\d+_\\d+_\\d+(_.*)?$");

    public final int kind;

    public LogFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && NAME.matcher(file.getName()).matches();
    }
}
