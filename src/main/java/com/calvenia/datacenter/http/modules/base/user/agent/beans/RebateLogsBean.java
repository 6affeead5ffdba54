/*
 * Wraps a list of rebate log entries. Each entry records an id, a base amount, a rebate ratio, a
 * rebate amount, a creation time and an account string.
 */
package com.calvenia.datacenter.http.modules.base.user.agent.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RebateLogsBean {

    /**
     * Null until setLogs runs; the list is stored and returned by reference, without copying.
     */
    private List<LogBean> logs;

    public List<LogBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogBean> logs) {
        this.logs = logs;
    }

    /**
     * Every field except account is primitive, so an unset number reads as 0 and only account can
     * be null.
     */
    @Keep
    public static class LogBean {
        private long id;
        private double amount;
        /**
         * Held as a float, narrower than the two double amounts beside it.
         */
        private float rebate_ratio;
        private double rebate_amount;
        private long create_time;
        private String account;

        public String getAccount() {
            return account;
        }

        public double getAmount() {
            return amount;
        }

        public long getCreate_time() {
            return create_time;
        }

        public long getId() {
            return id;
        }

        public double getRebate_amount() {
            return rebate_amount;
        }

        public float getRebate_ratio() {
            return rebate_ratio;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setRebate_amount(double rebate_amount) {
            this.rebate_amount = rebate_amount;
        }

        public void setRebate_ratio(float rebate_ratio) {
            this.rebate_ratio = rebate_ratio;
        }
    }
}
