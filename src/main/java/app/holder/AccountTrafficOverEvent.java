package app.holder;

/**
 * Event bus event: the account's traffic is used up.
 */
public final class AccountTrafficOverEvent {
}
