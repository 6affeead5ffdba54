/*
 * Holds a list of orders, each carrying order and invoice ids, order and invoice statuses as
 * strings, the plan bought, the price with its balance and coupon parts, and an optional invoice
 * payment time. The constants give the string values the two status fields are compared against.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OrdersBean {
    private List<OrderBean> orders;

    public List<OrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    @Keep
    public static class OrderBean {
        /**
         * Values for status; compare with equals, since status is a plain String.
         */
        public static final String STATUS_PENDING_ACTIVATION = "pending_activation";

        public static final String STATUS_PENDING_PAYMENT = "pending_payment";

        public static final String STATUS_CARRIED = "carried";

        public static final String STATUS_ACTIVATED = "activated";

        /**
         * Lacks the STATUS_ prefix yet belongs to the status group, and holds the same text as
         * INVOICE_STATUS_CANCELLED, so the string alone does not tell which field it came from.
         */
        public static final String CANCELLED = "cancelled";

        public static final String STATUS_EXPIRED = "expired";

        /**
         * Values for invoice_status; three separate values begin with paid_, so a check for any
         * paid state has to match each of them.
         */
        public static final String INVOICE_STATUS_UNPAID = "unpaid";

        public static final String INVOICE_STATUS_PAID_ADMIN = "paid_admin";

        public static final String INVOICE_STATUS_PAID_GATEWAY = "paid_gateway";

        public static final String INVOICE_STATUS_PAID_BALANCE = "paid_balance";

        public static final String INVOICE_STATUS_CANCELLED = "cancelled";


        private long invoice_id;  // 账单id
        private long create_time;
        private String status;
        private String invoice_status;
        private String shop;
        /**
         * Reuses PlansBean.PlanPriceBean, so an order's plan carries the plan fields plus a price
         * but no label or original price.
         */
        private PlansBean.PlanPriceBean plan;
        /**
         * The money fields are doubles; for example 0.1 + 0.2 evaluates to 0.30000000000000004, so
         * totals built from them need rounding before display.
         */
        private double price;
        private double balance_pay_price;
        private String trade_no;  // 交易单号
        private double coupon_pay_price;
        /**
         * Boxed Long, unlike the other times, so it can be null and getInvoice_pay_time may return
         * null; unboxing that into a long throws NullPointerException.
         */
        private Long invoice_pay_time;
        private long order_id;
        private String coupon_code;

        public double getBalance_pay_price() {
            return balance_pay_price;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public double getCoupon_pay_price() {
            return coupon_pay_price;
        }

        public long getCreate_time() {
            return create_time;
        }

        public long getInvoice_id() {
            return invoice_id;
        }

        public Long getInvoice_pay_time() {
            return invoice_pay_time;
        }

        public String getInvoice_status() {
            return invoice_status;
        }

        public long getOrder_id() {
            return order_id;
        }

        public PlansBean.PlanPriceBean getPlan() {
            return plan;
        }

        public double getPrice() {
            return price;
        }

        public String getShop() {
            return shop;
        }

        public String getStatus() {
            return status;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setBalance_pay_price(double balance_pay_price) {
            this.balance_pay_price = balance_pay_price;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public void setCoupon_pay_price(double coupon_pay_price) {
            this.coupon_pay_price = coupon_pay_price;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setInvoice_id(long invoice_id) {
            this.invoice_id = invoice_id;
        }

        public void setInvoice_pay_time(Long invoice_pay_time) {
            this.invoice_pay_time = invoice_pay_time;
        }

        public void setInvoice_status(String invoice_status) {
            this.invoice_status = invoice_status;
        }

        public void setOrder_id(long order_id) {
            this.order_id = order_id;
        }

        public void setPlan(PlansBean.PlanPriceBean plan) {
            this.plan = plan;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }
    }
}
