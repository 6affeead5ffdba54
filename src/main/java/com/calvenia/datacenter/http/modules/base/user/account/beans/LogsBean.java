/*
 * Wraps one page as a list of entries; each entry holds an id, a description, an amount as a
 * double and a creation time.
 */
package com.calvenia.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of balance log entries, newest first; a page is loaded after the id of the last entry.
 */
@Keep
public class LogsBean {

    private List<LogBean> logs;

    public List<LogBean> getLogs() {
        return logs;
    }

    @Keep
    public static class LogBean {
        private long id;
        private String desc;
        private double amount;
        /**
         * Held as a long, like the id, so both can hold values beyond the int range.
         */
        private long create_time;

        public double getAmount() {
            return amount;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getDesc() {
            return desc;
        }

        public long getId() {
            return id;
        }
    }
}
