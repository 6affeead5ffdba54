/*
 * Concrete MessageException carrying a text message, with nothing added.
 */
package app.errors;

public final class TextException extends MessageException  {
    public TextException(CharSequence msg) {
        super(msg);
    }
}
