/*
 * Parcelable creator that rebuilds RegisterByThirdActivity.DypnsRegisterBean objects from a Parcel
 * and makes arrays of that bean type.
 */
package com.calvenia.vpn.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class DypnsRegisterBeanCreator implements Parcelable.Creator {

    /**
     * 从Parcel创建一个实例
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        // Reading is left to the bean's Parcel constructor, which must read fields in the same
        // order the bean writes them.
        return new RegisterByThirdActivity.DypnsRegisterBean(source);
    }

    /**
     * 创建一个长度为size的数组
     */
    @Override
    public final Object[] newArray(int size) {
        // The array is created with the bean's own element type, not Object, so it can be cast to
        // a bean array.
        return new RegisterByThirdActivity.DypnsRegisterBean[size];
    }
}
