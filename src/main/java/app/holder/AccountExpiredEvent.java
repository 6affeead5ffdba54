package app.holder;

/**
 * Event bus event: the account's time has run out.
 */
public final class AccountExpiredEvent {
}
