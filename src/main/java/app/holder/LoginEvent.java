/*
 * An immutable event holding one int code, set once at construction.
 */
package app.holder;

/**
 * Event bus event: the user logged in; code tells how.
 */
public final class LoginEvent {
    public final int code;

    public LoginEvent(int code) {
        this.code = code;
    }
}
