/*
 * Has no state of its own, only a static slot for its one shared instance.
 */
package app.support;

/** A service VPNProvider registers in the ServiceLocator at start-up under its own class. */
public final class AccountStatus {
    public static AccountStatus instance;
}
