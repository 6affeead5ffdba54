/*
 * Same shape as BuyVipActivityBean: a status flag plus a list of entries, each with a description
 * string and a long target, kept by @Keep so shrinking leaves the names intact.
 */
package com.calvenia.datacenter.http.modules.base.hall.activity.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InviteActivityBean {
    /**
     * Defaults to null rather than an empty list, so callers must check before iterating.
     */
    private List<ContentBean> content;
    private boolean status;

    public List<ContentBean> getContent() {
        return content;
    }

    public boolean isStatus() {
        return status;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Keep
    public static class ContentBean {
        private String desc;
        private long target;

        public String getDesc() {
            return desc;
        }

        public long getTarget() {
            return target;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTarget(long target) {
            this.target = target;
        }
    }
}
