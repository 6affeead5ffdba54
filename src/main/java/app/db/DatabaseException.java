/*
 * An unchecked exception that carries an int code and the throwable it wraps; getCause returns
 * that stored throwable.
 */
package app.db;

public final class DatabaseException extends RuntimeException {
    public final int code;
    public final Throwable cause;

    public DatabaseException(int code, Throwable cause) {
        super(cause);
        this.code = code;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
