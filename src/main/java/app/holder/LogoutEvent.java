/*
 * An immutable event whose single code is fixed when the event is created.
 */
package app.holder;

/**
 * Event bus event: the user was logged out; code tells why.
 */
public final class LogoutEvent {
    public final int code;

    public LogoutEvent(int code) {
        this.code = code;
    }
}
