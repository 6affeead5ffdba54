/*
 * Checked exception that carries only an error message, with no cause or code.
 */
package app.error;

public final class ResponseException extends Exception {
    public ResponseException(String errorMsg) {
        super(errorMsg);
    }
}
