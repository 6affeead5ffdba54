package app.error;

/**
 * Checked exception that carries only a message.
 */
public final class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
