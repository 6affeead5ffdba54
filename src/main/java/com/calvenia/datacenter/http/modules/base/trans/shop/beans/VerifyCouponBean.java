/*
 * The discount is a double that is 0 when never set, which reads the same as a coupon giving
 * nothing off.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import androidx.annotation.Keep;

/**
 * A verified coupon: the discount it gives off the price.
 */
@Keep
public class VerifyCouponBean {

    private double discount;

    public double getDiscount() {
        return discount;
    }
}
