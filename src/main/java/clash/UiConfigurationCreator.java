/*
 * Recreates UiConfiguration from a Parcel by decoding a ValueHolder wrapper with
 * UiConfigurationSerializer. Because that structure is empty, each read yields a fresh instance.
 */
package clash;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.kr328.clash.core.model.UiConfiguration;

import kotlinx.serialization.KSerializer;

import app.refs.ValueHolder;

public final class UiConfigurationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return (UiConfiguration) serializer().deserialize(new ValueHolder(parcel));
    }

    @Override
    public final Object[] newArray(int size) {
        return new UiConfiguration[size];
    }

    public final KSerializer serializer() {
        return UiConfigurationSerializer.INSTANCE;
    }
}
