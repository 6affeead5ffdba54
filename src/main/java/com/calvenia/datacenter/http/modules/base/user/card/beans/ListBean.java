/*
 * Holds a list of cards and defines each card as a Parcelable record with a number, a type, two
 * long timestamps and a status. A CardBean goes into a Parcel through writeToParcel and comes back
 * through its Parcel constructor, which CardBeanCreator calls. Both methods must handle the five
 * fields in the same order. The cards list stays null until setCards is called.
 */
package com.calvenia.datacenter.http.modules.base.user.card.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ListBean {

    private List<CardBean> cards;

    public List<CardBean> getCards() {
        return cards;
    }

    public void setCards(List<CardBean> cards) {
        this.cards = cards;
    }

    @Keep
    public static class CardBean implements Parcelable {

        /**
         * Values for type. The setter and the Parcel constructor store any int without checking it
         * against them.
         */
        public static final int TYPE_DAY = 0;
        public static final int TYPE_WEEK = 1;
        public static final int TYPE_MONTH = 2;

        /**
         * Values for status, which are stored unchecked in the same way as type.
         */
        public static final int STATUS_UNUSED = 0;
        public static final int STATUS_USED = 1;
        public static final int STATUS_EXPIRED = 2;

        private String card_no;
        private int type;
        private long create_time;
        private long expire_time;
        private int status;

        public CardBean() {
        }

        /**
         * Package-private so that CardBeanCreator can call it. It reads string, int, long, long,
         * int in exactly the order writeToParcel writes them. A Parcel carries no field names, so
         * any change in order or count shifts every later value.
         */
        CardBean(Parcel parcel) {
            card_no = parcel.readString();
            type = parcel.readInt();
            create_time = parcel.readLong();
            expire_time = parcel.readLong();
            status = parcel.readInt();
        }

        public String getCard_no() {
            return card_no;
        }

        public long getCreate_time() {
            return create_time;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            // No field holds a file descriptor, so no contents flag is reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(card_no);
            dest.writeInt(type);
            dest.writeLong(create_time);
            dest.writeLong(expire_time);
            dest.writeInt(status);
        }

        /**
         * The Android framework looks this up when unparceling; it hands each Parcel to
         * CardBeanCreator, which builds the bean through the Parcel constructor.
         */
        public static final Creator<CardBean> CREATOR = new CardBeanCreator();
    }

}
