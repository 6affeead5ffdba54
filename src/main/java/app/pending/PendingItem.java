package app.pending;

/**
 * One piece of work waiting in EventHub's pending list for the sign-in response (ActionHandler 14).
 */
public interface PendingItem {
}
