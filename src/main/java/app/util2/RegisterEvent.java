/*
 * Carries a single int posted on the account repository's bus; whoever posts it chooses the value
 * of type.
 */
package app.util2;

/**
 * Event bus event of the account repository: a login created a new account; type tells how.
 */
public final class RegisterEvent {
    public final int type;

    public RegisterEvent(int type) {
        this.type = type;
    }
}
