package app.error;

/**
 * Checked exception of a failed request: a message, the server's or a local error code (-1 to -4
 * for local failures), and the data the server sent with the error, or the cause.
 */
public final class ApiException extends Exception {
    public final int code;
    public final Object data;

    public ApiException(String message) {
        this(message, 0, null);
    }

    public ApiException(String message, int code, Object data) {
        super(message, data instanceof Throwable ? (Throwable) data : null);
        this.code = code;
        this.data = data;
    }
}
