/*
 * Base checked exception taking any CharSequence message; a null message stays null.
 */
package app.errors;

public abstract class MessageException extends Exception {

    public MessageException(CharSequence msg) {
        super(msg != null ? msg.toString() : null);
    }
}
