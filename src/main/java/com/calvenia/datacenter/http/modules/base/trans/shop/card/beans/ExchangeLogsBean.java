/*
 * Wraps a list of exchange log entries. Each entry pairs a plan price object from PlansBean with a
 * trade number, a status string and a creation time.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.card.beans;

import androidx.annotation.Keep;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;

import java.util.List;

@Keep
public class ExchangeLogsBean {

    /**
     * Null until setLogs runs. The getter returns the same list instance that was set, without
     * copying, so changes made through either side show in both.
     */
    private List<LogBean> logs;

    public List<LogBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogBean> logs) {
        this.logs = logs;
    }

    @Keep
    public static class LogBean {
        private PlansBean.PlanPriceBean plan;
        private String trade_no;
        private String status;
        /**
         * Plain long with no unit fixed by this class; it reads as 0 when never set.
         */
        private long create_time;

        public long getCreate_time() {
            return create_time;
        }

        public PlansBean.PlanPriceBean getPlan() {
            return plan;
        }

        public String getStatus() {
            return status;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setPlan(PlansBean.PlanPriceBean plan) {
            this.plan = plan;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }
    }
}
