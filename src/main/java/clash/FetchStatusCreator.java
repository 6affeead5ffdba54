/*
 * Recreates FetchStatus from a Parcel by wrapping it in a ValueHolder decoder and running
 * FetchStatusSerializer. newArray supplies typed arrays for reading arrays from a Parcel.
 */
package clash;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.kr328.clash.core.model.FetchStatus;

import kotlinx.serialization.KSerializer;

import app.refs.ValueHolder;

public final class FetchStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return (FetchStatus) serializer().deserialize(new ValueHolder(parcel));
    }

    @Override
    public final Object[] newArray(int size) {
        return new FetchStatus[size];
    }

    public final KSerializer serializer() {
        return FetchStatusSerializer.INSTANCE;
    }
}
