/*
 * Reads and writes DomainStats as a five-element structure: server, port, uploadTotal,
 * downloadTotal and lastUpdate at indices 0 to 4. deserialize fills local values either in fixed
 * order or by index as the format reports them. It tracks a bitmask of the elements it saw and
 * passes that mask with the values to the DomainStats constructor. serialize writes all five every
 * time in index order.
 */
package clash;

import com.github.kr328.clash.core.model.DomainStats;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class DomainStatsSerializer implements GeneratedSerializer {
    public static final DomainStatsSerializer INSTANCE = new DomainStatsSerializer();
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        // The count 5 must match the addElement calls and the indices used in deserialize,
        // serialize and childSerializers; adding a field means updating all four.
        PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.github.kr328.clash.core.model.DomainStats", INSTANCE, 5);
        // The false argument marks each element as not optional.
        descriptor.addElement("server", false);
        descriptor.addElement("port", false);
        descriptor.addElement("uploadTotal", false);
        descriptor.addElement("downloadTotal", false);
        descriptor.addElement("lastUpdate", false);
        DESCRIPTOR = descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        String server;
        String lastUpdate;
        int mask;
        int port;
        long uploadTotal;
        long downloadTotal;
        // Sequential mode applies when the format guarantees every element in declared order, so
        // all five are read directly and mask is 31, with all five bits set.
        if (composite.decodeSequentially()) {
            server = composite.decodeStringElement(descriptor, 0);
            port = composite.decodeIntElement(descriptor, 1);
            uploadTotal = composite.decodeLongElement(descriptor, 2);
            downloadTotal = composite.decodeLongElement(descriptor, 3);
            lastUpdate = composite.decodeStringElement(descriptor, 4);
            mask = 31;
        } else {
            // These defaults remain for elements that never arrive, and the mask shows which ones
            // did.
            server = null;
            boolean reading = true;
            port = 0;
            uploadTotal = 0L;
            downloadTotal = 0L;
            lastUpdate = null;
            mask = 0;
            while (reading) {
                // Returns the next element's index, or -1 once the structure is finished.
                int index = composite.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        server = composite.decodeStringElement(descriptor, 0);
                        // Bit n marks element n. For example, input carrying only server and
                        // lastUpdate gives 1 | 0x10 = 17.
                        mask |= 1;
                        break;
                    case 1:
                        port = composite.decodeIntElement(descriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        uploadTotal = composite.decodeLongElement(descriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        downloadTotal = composite.decodeLongElement(descriptor, 3);
                        mask |= 8;
                        break;
                    case 4:
                        lastUpdate = composite.decodeStringElement(descriptor, 4);
                        mask |= 0x10;
                        break;
                    default:
                        // Any index outside 0 to 4 is an element this descriptor does not declare.
                        throw new UnknownFieldException(index);
                }
            }
        }
        // Closes the structure after the last element has been read and before the object is
        // built.
        composite.endStructure(descriptor);
        // The constructor receives which elements were read alongside the values.
        return new DomainStats(mask, server, port, uploadTotal, downloadTotal, lastUpdate);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The order matches the element indices: string, int, long, long, string.
        KSerializer[] serializers = new KSerializer[5];
        serializers[0] = StringSerializer.INSTANCE;
        serializers[1] = IntSerializer.INSTANCE;
        serializers[2] = LongSerializer.INSTANCE;
        serializers[3] = LongSerializer.INSTANCE;
        serializers[4] = StringSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        DomainStats stats = (DomainStats) value;
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // Elements are written in the same index order that sequential decoding expects.
        composite.encodeStringElement(descriptor, 0, stats.server);
        composite.encodeIntElement(descriptor, 1, stats.port);
        composite.encodeLongElement(descriptor, 2, stats.uploadTotal);
        composite.encodeLongElement(descriptor, 3, stats.downloadTotal);
        composite.encodeStringElement(descriptor, 4, stats.lastUpdate);
        composite.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // DomainStats has no type parameters, so the library default is returned.
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
