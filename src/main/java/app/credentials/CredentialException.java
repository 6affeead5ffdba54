package app.credentials;

/**
 * A Google ID-token credential whose data can't be read (missing or empty id or token).
 */
public final class CredentialException extends Exception {
    public CredentialException(Throwable cause) {
        super(cause);
    }
}
