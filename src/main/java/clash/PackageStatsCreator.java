/*
 * Creates PackageStats from a Parcel by calling its Parcel constructor directly, not through the
 * serializer, while serializer() still exposes PackageStatsSerializer.
 */
package clash;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.kr328.clash.core.model.PackageStats;

import kotlinx.serialization.KSerializer;

public final class PackageStatsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PackageStats(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PackageStats[size];
    }

    public final KSerializer serializer() {
        return PackageStatsSerializer.INSTANCE;
    }
}
