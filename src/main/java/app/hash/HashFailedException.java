/*
 * A checked exception carrying only its cause, whose text becomes the message through
 * Exception(Throwable).
 */
package app.hash;

/**
 * The SHA-256 of a downloaded file could not be computed (the digest is missing or the file could
 * not be read); the cause is the original failure.
 */
public final class HashFailedException extends Exception {
    public HashFailedException(Throwable cause) {
        super(cause);
    }
}
