/*
 * Wraps a list of notices and lets a single notice cross component or process boundaries as a
 * Parcelable through NoticeBeanCreator. Equality is by value at both levels: the wrapper compares
 * its lists, and the lists compare notices field by field.
 */
package com.calvenia.datacenter.http.modules.base.hall.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

@Keep
public class NoticesBean {
    private List<NoticeBean> notices;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NoticesBean that = (NoticesBean) o;
        return Objects.equals(notices, that.notices);
    }

    public List<NoticeBean> getNotices() {
        return notices;
    }

    @Override
    public int hashCode() {
        return Objects.hash(notices);
    }

    public void setNotices(List<NoticeBean> notices) {
        this.notices = notices;
    }

    @Keep
    public static class NoticeBean implements Parcelable {
        /**
         * Android finds this field by name when unparcelling, so it must stay public, static and
         * named CREATOR.
         */
        public static final Parcelable.Creator<NoticeBean> CREATOR = new NoticeBeanCreator();

        private long id;
        private String title;
        private String content;
        private long notify_time;  // 时间戳
        private boolean popup;  // 是否为需要弹窗的

        /**
         * Public no-arg constructor for building a notice through the setters; the Parcel
         * constructor is the other way to create one.
         */
        public NoticeBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; reordering one side alone
         * would shift every later value.
         */
        NoticeBean(@NonNull Parcel parcel) {
            this.id = parcel.readLong();
            this.title = parcel.readString();
            this.content = parcel.readString();
            this.notify_time = parcel.readLong();
            // Any byte other than 1 reads as false, matching the 1 or 0 written in writeToParcel.
            this.popup = parcel.readByte() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            // There is no identity shortcut, but o == this still ends in the full field comparison
            // and returns true.
            if (o == null || getClass() != o.getClass()) return false;
            NoticeBean that = (NoticeBean) o;
            return id == that.id &&
                    notify_time == that.notify_time &&
                    popup == that.popup &&
                    Objects.equals(title, that.title) &&
                    Objects.equals(content, that.content);
        }

        public String getContent() {
            return content;
        }

        public long getId() {
            return id;
        }

        public long getNotify_time() {
            return notify_time;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int hashCode() {
            // Uses the same five fields as equals, so equal notices share a hash.
            return Objects.hash(id, title, content, notify_time, popup);
        }

        public boolean isPopup() {
            return popup;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNotify_time(long notify_time) {
            this.notify_time = notify_time;
        }

        public void setPopup(boolean popup) {
            this.popup = popup;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            parcel.writeLong(this.id);
            parcel.writeString(this.title);
            parcel.writeString(this.content);
            parcel.writeLong(this.notify_time);
            parcel.writeByte(popup ? (byte) 1 : (byte) 0);
        }
    }
}
