/*
 * A plain mutable record with no logic: every field is public, starts at false, 0 or null, and is
 * set and read from outside.
 */
package app.dispatch;

/**
 * State of one request for a coupon code (read by CouponInputDialog's confirm): whether it is
 * running and at which step, the dialogs it has open (a dialog shown before the input and the
 * CouponInputDialog itself), and the androidx Consumer that gets the entered code.
 */
public final class CouponFlow {
    public boolean active;
    public int step;
    public Object pendingDialog;
    public Object inputDialog;
    public Object resultConsumer;
}
