/*
 * Converts PackageStats to and from a five-element structure: bundleId, uploadTotal,
 * downloadTotal, lastUpdate and a domains list. domains uses slot 4 of
 * PackageStats.$childSerializers, and the other elements are strings and longs. deserialize
 * collects the values plus a bitmask of the elements it read and hands both to the PackageStats
 * constructor. serialize emits all five in index order.
 */
package clash;

import com.github.kr328.clash.core.model.PackageStats;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class PackageStatsSerializer implements GeneratedSerializer {
    public static final PackageStatsSerializer INSTANCE = new PackageStatsSerializer();
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        // The count 5 must match the addElement calls below and the indices in deserialize,
        // serialize and childSerializers.
        PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.github.kr328.clash.core.model.PackageStats", INSTANCE, 5);
        // Each false marks the element as not optional.
        descriptor.addElement("bundleId", false);
        descriptor.addElement("uploadTotal", false);
        descriptor.addElement("downloadTotal", false);
        descriptor.addElement("lastUpdate", false);
        descriptor.addElement("domains", false);
        DESCRIPTOR = descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // Only slot 4 is used here, for the domains list.
        KSerializer[] serializers = PackageStats.$childSerializers;
        boolean sequential = composite.decodeSequentially();
        String bundleId = null;
        List domains;
        long downloadTotal;
        int mask;
        String lastUpdate;
        long uploadTotal;
        if (sequential) {
            bundleId = composite.decodeStringElement(descriptor, 0);
            uploadTotal = composite.decodeLongElement(descriptor, 1);
            downloadTotal = composite.decodeLongElement(descriptor, 2);
            lastUpdate = composite.decodeStringElement(descriptor, 3);
            domains = (List) composite.decodeSerializableElement(descriptor, 4, serializers[4], null);
            // 31 sets all five bits, because sequential mode guarantees every element is present.
            mask = 31;
        } else {
            // Zero and null defaults remain for any element the input omits.
            downloadTotal = 0L;
            boolean reading = true;
            lastUpdate = null;
            domains = null;
            mask = 0;
            uploadTotal = 0L;
            while (reading) {
                // Returns the next element index, or -1 when the structure is done.
                int index = composite.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        bundleId = composite.decodeStringElement(descriptor, 0);
                        // Bit n marks element n. For example, bundleId plus domains alone gives 1
                        // | 0x10 = 17.
                        mask |= 1;
                        break;
                    case 1:
                        uploadTotal = composite.decodeLongElement(descriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        downloadTotal = composite.decodeLongElement(descriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        lastUpdate = composite.decodeStringElement(descriptor, 3);
                        mask |= 8;
                        break;
                    case 4:
                        // The list decoded so far is passed as previousValue in case domains
                        // appears more than once.
                        domains = (List) composite.decodeSerializableElement(descriptor, 4, serializers[4], domains);
                        mask |= 0x10;
                        break;
                    default:
                        // Any index beyond 4 is an element the descriptor does not declare.
                        throw new UnknownFieldException(index);
                }
            }
        }
        composite.endStructure(descriptor);
        // The constructor receives the mask together with the values, so it can see which elements
        // were read.
        return new PackageStats(mask, bundleId, uploadTotal, downloadTotal, lastUpdate, domains);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The slot order is string, long, long, string, list, matching the element indices.
        KSerializer domainsSerializer = PackageStats.$childSerializers[4];
        KSerializer stringSerializer = StringSerializer.INSTANCE;
        KSerializer longSerializer = LongSerializer.INSTANCE;
        return new KSerializer[]{stringSerializer, longSerializer, longSerializer, stringSerializer, domainsSerializer};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        PackageStats stats = (PackageStats) value;
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        composite.encodeStringElement(descriptor, 0, stats.bundleId);
        composite.encodeLongElement(descriptor, 1, stats.uploadTotal);
        composite.encodeLongElement(descriptor, 2, stats.downloadTotal);
        composite.encodeStringElement(descriptor, 3, stats.lastUpdate);
        // domains is written with the same child serializer deserialize uses.
        composite.encodeSerializableElement(descriptor, 4, PackageStats.$childSerializers[4], stats.domains);
        composite.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
