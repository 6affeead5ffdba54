/*
 * Wraps a list of withdrawal orders. Each order holds a time, a trade number, an amount, an
 * optional coin count and a state code that matches the STATE_ constants declared on the order
 * type.
 */
package com.calvenia.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WithdrawOrdersBean {

    /**
     * Null until setOrders runs; the list reference is stored and returned as is, with no copy.
     */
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
         * 提现中
         */
        public static final int STATE_WITHDRAWING = 0;

        // 1：提现成功
        public static final int STATE_WITHDRAW_SUCCESS = 1;

        /**
         * 提现取消
         */
        public static final int STATE_WITHDRAW_CANCELED = 2;

        private long time;

        private String trade_no;

        /**
         * Primitive double, so an absent amount reads as 0.0, while coin_num is boxed and can be
         * null.
         */
        private double amount;

        /**
         * 虚拟币的数量
         */
        private Double coin_num;

        /**
         * 0：提现中;1:提现成功 2：提现取消
         */
        private int state;

        public long getTime() {
            return time;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        /**
         * Compare the result against STATE_WITHDRAWING, STATE_WITHDRAW_SUCCESS or
         * STATE_WITHDRAW_CANCELED; setState stores any int it is given.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        /**
         * Boxed Double, so check for null before unboxing it into arithmetic.
         */
        public Double getCoin_num() {
            return coin_num;
        }

        public void setCoin_num(Double coin_num) {
            this.coin_num = coin_num;
        }
    }


}
