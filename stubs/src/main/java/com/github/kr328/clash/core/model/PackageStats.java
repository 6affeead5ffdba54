// Stand-in for the Clash core's PackageStats model: traffic of one app, per server.
package com.github.kr328.clash.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

/** Upload/download totals of one package, with its per-server {@link DomainStats}. */
public final class PackageStats implements Parcelable {
    public static final KSerializer[] $childSerializers = {null, null, null, null, domainsSerializer()};

    public final String bundleId;
    public final long uploadTotal;
    public final long downloadTotal;
    public final String lastUpdate;
    public final List<DomainStats> domains;

    public PackageStats(String bundleId, long uploadTotal, long downloadTotal, String lastUpdate, List<DomainStats> domains) {
        this.bundleId = bundleId;
        this.uploadTotal = uploadTotal;
        this.downloadTotal = downloadTotal;
        this.lastUpdate = lastUpdate;
        this.domains = domains;
    }

    /** Used by the app's serializer: {@code seen} has bit i set for each field read. */
    public PackageStats(int seen, String bundleId, long uploadTotal, long downloadTotal, String lastUpdate, List<DomainStats> domains) {
        this(bundleId, uploadTotal, downloadTotal, lastUpdate, domains);
        if ((seen & 31) != 31) {
            throw new MissingFieldException("bundleId, uploadTotal, downloadTotal, lastUpdate, domains",
                    "com.github.kr328.clash.core.model.PackageStats");
        }
    }

    /** Reads what {@link #writeToParcel} wrote. */
    public PackageStats(Parcel parcel) {
        this.bundleId = parcel.readString();
        this.uploadTotal = parcel.readLong();
        this.downloadTotal = parcel.readLong();
        this.lastUpdate = parcel.readString();
        int count = parcel.readInt();
        List<DomainStats> list = new ArrayList<>(Math.max(count, 0));
        for (int n = 0; n < count; n++) {
            list.add(new DomainStats(parcel.readString(), parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readString()));
        }
        this.domains = list;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(bundleId);
        parcel.writeLong(uploadTotal);
        parcel.writeLong(downloadTotal);
        parcel.writeString(lastUpdate);
        parcel.writeInt(domains.size());
        for (DomainStats stats : domains) {
            parcel.writeString(stats.server);
            parcel.writeInt(stats.port);
            parcel.writeLong(stats.uploadTotal);
            parcel.writeLong(stats.downloadTotal);
            parcel.writeString(stats.lastUpdate);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static KSerializer domainsSerializer() {
        KSerializer element = AppTypes.serializer("clash.DomainStatsSerializer");
        return element == null ? null : BuiltinSerializersKt.ListSerializer(element);
    }
}
