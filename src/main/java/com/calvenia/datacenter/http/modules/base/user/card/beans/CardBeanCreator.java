/*
 * Rebuilds ListBean.CardBean objects from a Parcel by calling its package-private Parcel
 * constructor, and makes typed arrays of them for the CREATOR field.
 */
package com.calvenia.datacenter.http.modules.base.user.card.beans;

import android.os.Parcel;
import android.os.Parcelable;

public final class CardBeanCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ListBean.CardBean(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ListBean.CardBean[size];
    }
}
