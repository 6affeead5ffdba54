/*
 * Holds only the VpnRepository given at construction, a final reference the listener posts
 * through; it keeps no state of its own.
 */
package app.events;

import app.account.VpnRepository;

/**
 * AccountManager's listener (set by VpnRepository): the account-loading and expiry changes it
 * reports are posted on this repository's bus.
 */
public final class AccountStateListener {
    public final VpnRepository repository;

    public AccountStateListener(VpnRepository repository) {
        this.repository = repository;
    }
}
