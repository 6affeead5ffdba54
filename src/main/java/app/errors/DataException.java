/*
 * Checked exception for data errors, built from a message or a wrapped cause.
 */
package app.errors;

public final class DataException extends Exception {
    public DataException(String msg) {
        super(msg);
    }

    public DataException(Throwable th) {
        super(th);
    }
}
