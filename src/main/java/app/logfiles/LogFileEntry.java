/*
 * A plain holder that pairs a file with its parsed date parts, which LogFileComparator compares
 * field by field.
 */
package app.logfiles;

import java.io.File;

/**
 * A log file with the date read from its name ("x_2024_5_17": year, month, day), so the upload
 * can pick the newest files.
 */
public final class LogFileEntry {
    public final File file;
    public final int year;
    public final int month;
    public final int day;

    public LogFileEntry(File file, int year, int month, int day) {
        this.file = file;
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
