/*
 * Wraps one page as a list of entries, each an id, a time and a traffic count, all longs read
 * through getters.
 */
package com.calvenia.datacenter.http.modules.base.user.traffic.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of traffic log entries, newest first; a page is loaded after the id of the last entry.
 */
@Keep
public class LogsBean {

    private List<LogBean> logs;

    public List<LogBean> getLogs() {
        return logs;
    }

    /**
     * Traffic used in bytes at time (epoch milliseconds).
     */
    @Keep
    public static class LogBean {
        private long id;
        private long time;
        /**
         * A long, so one entry can go past the roughly 2 GiB that an int count of bytes would
         * allow.
         */
        private long traffic;

        public long getId() {
            return id;
        }

        public long getTime() {
            return time;
        }

        public long getTraffic() {
            return traffic;
        }
    }
}
