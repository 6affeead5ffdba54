/*
 * Holds a list of payment methods, each described by five strings: a type, a name, a title, an
 * icon and a channel. The PAY_TYPE constants give the known type values as lowercase strings that
 * callers compare against pay_type.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PayTypesV2Bean {
    /**
     * Exact-case strings; equals on pay_type is case-sensitive, so a value differing only in case
     * matches none of them unless compared with equalsIgnoreCase.
     */
    public static final String PAY_TYPE_WECHAT = "wechat";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_QQ = "qq";
    public static final String PAY_TYPE_USDT = "usdt";
    public static final String PAY_TYPE_ERC20 = "erc20";
    public static final String PAY_TYPE_PYUSD = "pyusd";
    public static final String PAY_TYPE_UNION_PAY = "union_pay";

    /**
     * Null when unset, not an empty list.
     */
    private List<PayMethodBean> pay_methods;  // 支付方式列表

    public List<PayMethodBean> getPay_methods() {
        return pay_methods;
    }

    public void setPay_methods(List<PayMethodBean> pay_methods) {
        this.pay_methods = pay_methods;
    }

    /**
     * 支付方式信息。
     */
    @Keep
    public static class PayMethodBean {

        /**
         * Kept as a String rather than mapped to the constants, so an unknown type arrives
         * unchanged and callers need a fallback branch.
         */
        private String pay_type;
        private String pay_type_name;
        private String pay_type_title;
        private String pay_type_icon;
        private String pay_channel;

        public String getPay_channel() {
            return pay_channel;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPay_type_icon() {
            return pay_type_icon;
        }

        public String getPay_type_name() {
            return pay_type_name;
        }

        public String getPay_type_title() {
            return pay_type_title;
        }

        public void setPay_channel(String pay_channel) {
            this.pay_channel = pay_channel;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setPay_type_icon(String pay_type_icon) {
            this.pay_type_icon = pay_type_icon;
        }

        public void setPay_type_name(String pay_type_name) {
            this.pay_type_name = pay_type_name;
        }

        public void setPay_type_title(String pay_type_title) {
            this.pay_type_title = pay_type_title;
        }
    }
}
