/*
 * Pairs a notice from NoticesBean with a long show time. Its three constructors let callers supply
 * nothing, only the notice, or both. When no show time is given, showTime stays 0.
 */
package com.calvenia.datacenter.proxy.beans;

import androidx.annotation.Keep;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;

@Keep
public class PopNoticeBean {

    private NoticesBean.NoticeBean notice;
    private long showTime;

    public PopNoticeBean() {
    }

    /**
     * Leaves showTime at 0.
     */
    public PopNoticeBean(NoticesBean.NoticeBean notice) {
        this.notice = notice;
    }

    public PopNoticeBean(NoticesBean.NoticeBean notice, long showTime) {
        this.notice = notice;
        this.showTime = showTime;
    }

    public NoticesBean.NoticeBean getNotice() {
        return notice;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setNotice(NoticesBean.NoticeBean notice) {
        this.notice = notice;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
