/*
 * Holds only the CouponFlow it was built with; the reference is final, though the flow's own
 * fields stay mutable.
 */
package app.dispatch;

/**
 * CouponInputDialog's presenter: the coupon-code request whose dialogs it closes and whose consumer
 * it hands the code to on confirm.
 */
public final class CouponCallback {
    public final CouponFlow flow;

    public CouponCallback(CouponFlow flow) {
        this.flow = flow;
    }
}
