/*
 * Rebuilds CouponBean objects from a Parcel through CouponBean's package-private Parcel
 * constructor, which requires this creator to share its package; newArray only allocates an array
 * of nulls.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券信息的Parcelable序列化创建类。
 */
public final class CouponBeanCreator implements Parcelable.Creator<CouponsBean.CouponBean> {

    @Override
    public CouponsBean.CouponBean createFromParcel(Parcel parcel) {
        return new CouponsBean.CouponBean(parcel);
    }

    @Override
    public CouponsBean.CouponBean[] newArray(int i) {
        return new CouponsBean.CouponBean[i];
    }
}
