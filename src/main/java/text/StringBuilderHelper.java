/*
 * Creates StringBuilders seeded with a text, for callers to keep appending to.
 */
package text;

/**
 * Starts a StringBuilder from a text, as the invite share text (InvitePoster) is built piece by
 * piece.
 */
public final class StringBuilderHelper {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** The text followed by the separator, ready for the next piece. */
    public static StringBuilder startWith(String text, String separator) {
        // Example: startWith("Hi", ": ") holds "Hi: ".
        return new StringBuilder(text).append(separator);
    }
}
