/*
 * Only wraps a cause. As a RuntimeException it can be thrown from functional interfaces that
 * declare no checked exceptions.
 */
package app.credentials;

/**
 * A Google ID-token credential whose data can't be read (missing or empty id or token).
 * Unchecked, since it leaves ActionHandler.apply, which also serves as AutoDispose's
 * CorrespondingEventsFunction.
 */
public final class CredentialException extends RuntimeException {
    public CredentialException(Throwable cause) {
        super(cause);
    }
}
