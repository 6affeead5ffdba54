/*
 * A checked exception, so callers of a database call must handle the closed case.
 */
package app.task;

/**
 * Thrown by a database call made while the download database is not open.
 */
public class DbNotOpenException extends Exception {

    public DbNotOpenException(String message) {
        super(message);
    }
}
