/*
 * Holds an invoice id and a double gateway_pay_price; both are primitives, so a value never set
 * reads as 0 rather than null.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import androidx.annotation.Keep;

@Keep
public class SubmitOrderBean {
    private double gateway_pay_price;
    private long invoice_id;

    public double getGateway_pay_price() {
        return gateway_pay_price;
    }

    public long getInvoice_id() {
        return invoice_id;
    }

    public void setGateway_pay_price(double gateway_pay_price) {
        this.gateway_pay_price = gateway_pay_price;
    }

    public void setInvoice_id(long invoice_id) {
        this.invoice_id = invoice_id;
    }
}
