/*
 * Holds a flag for whether payment must happen outside the app, a session string and an int code
 * from the OPEN_PAY_TYPE constants choosing how that payment is opened.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import androidx.annotation.Keep;

@Keep
public class PayOrderBean {
    /**
     * Codes 0 to 5 for open_pay_type; an unset int reads as 0, which is OPEN_PAY_TYPE_NONE, and
     * nothing here rejects values outside this range.
     */
    public static final int OPEN_PAY_TYPE_NONE = 0;
    public static final int OPEN_PAY_TYPE_APP = 1;
    public static final int OPEN_PAY_TYPE_URL = 2;
    public static final int OPEN_PAY_TYPE_FORM = 3;
    public static final int OPEN_PAY_TYPE_QR_CODE = 4;
    public static final int OPEN_PAY_TYPE_QR_CODE_IMG = 5;

    private boolean need_out_pay;  // 是否需要外部支付
    private String pay_session;
    private int open_pay_type;

    public int getOpen_pay_type() {
        return open_pay_type;
    }

    public String getPay_session() {
        return pay_session;
    }

    public boolean isNeed_out_pay() {
        return need_out_pay;
    }

    public void setNeed_out_pay(boolean need_out_pay) {
        this.need_out_pay = need_out_pay;
    }

    public void setOpen_pay_type(int open_pay_type) {
        this.open_pay_type = open_pay_type;
    }

    public void setPay_session(String pay_session) {
        this.pay_session = pay_session;
    }
}
