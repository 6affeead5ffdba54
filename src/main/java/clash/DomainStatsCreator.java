/*
 * Rebuilds DomainStats from a Parcel by wrapping the parcel in a ValueHolder decoder and running
 * DomainStatsSerializer, so parcel contents are read in that serializer's element order.
 */
package clash;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.kr328.clash.core.model.DomainStats;

import kotlinx.serialization.KSerializer;

import app.refs.ValueHolder;

public final class DomainStatsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return (DomainStats) serializer().deserialize(new ValueHolder(parcel));
    }

    @Override
    public final Object[] newArray(int size) {
        return new DomainStats[size];
    }

    public final KSerializer serializer() {
        return DomainStatsSerializer.INSTANCE;
    }
}
