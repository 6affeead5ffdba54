/*
 * The three values are the only proxy modes; one of them decides which apps the VPN filters.
 */
package app.consent;

/**
 * The per-app proxy mode: every app goes through the VPN, only the selected apps do, or all but
 * the selected ones. ConsentDialog offers the three in this order.
 */
public enum ConsentChoice {
    AcceptAll,
    AcceptSelected,
    DenySelected
}
