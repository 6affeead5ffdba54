/*
 * Rebuilds NoticeBean objects for Android's Parcel mechanism by delegating to NoticeBean's
 * package-private Parcel constructor, which requires this class to sit in the same package.
 */
package com.calvenia.datacenter.http.modules.base.hall.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公告信息的Parcelable序列化创建类。
 */
public final class NoticeBeanCreator implements Parcelable.Creator<NoticesBean.NoticeBean> {

    @Override
    public NoticesBean.NoticeBean createFromParcel(Parcel parcel) {
        return new NoticesBean.NoticeBean(parcel);
    }

    @Override
    public NoticesBean.NoticeBean[] newArray(int i) {
        return new NoticesBean.NoticeBean[i];
    }
}
