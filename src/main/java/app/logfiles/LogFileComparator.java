/*
 * Sorts log entries by date in descending order, comparing year, then month, then day.
 */
package app.logfiles;

import java.util.Comparator;

/**
 * Orders log files newest first by the date in their names, so the log upload keeps the latest
 * days. Only kind 0 is used.
 */
public final class LogFileComparator implements Comparator<LogFileEntry> {
    public final int kind;

    public LogFileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(LogFileEntry a, LogFileEntry b) {
        // The arguments are swapped in every compare, which reverses the order. For 2024-5-17
        // against 2024-6-1 the years match, the months differ, and month 6 sorts first.
        if (a.year != b.year) {
            return Integer.compare(b.year, a.year);
        }
        if (a.month != b.month) {
            return Integer.compare(b.month, a.month);
        }
        return Integer.compare(b.day, a.day);
    }
}
