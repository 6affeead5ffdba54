package app.holder;

/**
 * Event bus event: an order was paid.
 */
public final class PaySuccessEvent {
}
