/*
 * Holds a list of coupons, each with a code, a type string, a numeric value, a list of product ids
 * it is limited to, a description and a long expiry value. A coupon can travel through a Parcel
 * via CouponBeanCreator, and the Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.os.ParcelCompat;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CouponsBean {
    private List<CouponBean> coupons;  // 优惠券列表

    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * 优惠券信息。
     */
    @Keep
    public static class CouponBean implements Parcelable{
        /**
         * The two values coupon_type is expected to hold; the field is a plain String, so any
         * other value passes through unchecked.
         */
        public static final String TYPE_FIXED = "fixed";
        public static final String TYPE_PERCENTAGE = "percentage";
        /**
         * Must stay public, static and named CREATOR for Android to find it when unparcelling.
         */
        public static final Parcelable.Creator<CouponBean> CREATOR = new CouponBeanCreator();

        private String coupon_code;
        private String coupon_type; //  percentage:百分比折扣  fixed：固定金额减免
        private double coupon_value;
        private List<Long> products_limit;
        private String desc;
        private long expire_time;

        /**
         * The only constructor; it is package-private and reads in writeToParcel's order: code,
         * type, value, product list, desc, expiry.
         */
        CouponBean(@NonNull Parcel parcel) {
            this.coupon_code = parcel.readString();
            this.coupon_type = parcel.readString();
            this.coupon_value = parcel.readDouble();
            // A fresh list is needed because readList appends into the list it is given; the class
            // loader and Long.class let each element come back as a Long.
            this.products_limit = new ArrayList<>();
            ParcelCompat.readList(parcel, this.products_limit, Long.class.getClassLoader(), Long.class);
            this.desc = parcel.readString();
            this.expire_time = parcel.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public double getCoupon_value() {
            return coupon_value;
        }

        public String getDesc() {
            return desc;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public List<Long> getProducts_limit() {
            return products_limit;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public void setCoupon_type(String coupon_type) {
            this.coupon_type = coupon_type;
        }

        public void setCoupon_value(double coupon_value) {
            this.coupon_value = coupon_value;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public void setProducts_limit(List<Long> products_limit) {
            this.products_limit = products_limit;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            parcel.writeString(coupon_code);
            parcel.writeString(coupon_type);
            parcel.writeDouble(coupon_value);
            // writeList writes the size and then each element with a type tag, which the readList
            // call in the constructor consumes.
            parcel.writeList(products_limit);
            parcel.writeString(desc);
            parcel.writeLong(expire_time);
        }
    }
}
