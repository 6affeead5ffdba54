/*
 * Converts FetchStatus to and from a four-element structure: action, args, progress and max.
 * action and args go through slots 0 and 1 of FetchStatus.$childSerializers, while progress and
 * max are plain ints. deserialize records each element it reads in a bitmask and passes that mask
 * with the values to the FetchStatus constructor. serialize writes all four in index order.
 */
package clash;

import com.github.kr328.clash.core.model.FetchStatus;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class FetchStatusSerializer implements GeneratedSerializer {
    public static final FetchStatusSerializer INSTANCE = new FetchStatusSerializer();
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        // The four elements are all required, and the count and indices must stay in step with
        // deserialize, serialize and childSerializers.
        PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.github.kr328.clash.core.model.FetchStatus", INSTANCE, 4);
        descriptor.addElement("action", false);
        descriptor.addElement("args", false);
        descriptor.addElement("progress", false);
        descriptor.addElement("max", false);
        DESCRIPTOR = descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // Only slots 0 and 1 are used here, for the FetchPhase action and the args list.
        KSerializer[] serializers = FetchStatus.$childSerializers;
        List args;
        FetchPhase action;
        int progress;
        int max;
        int mask;
        if (composite.decodeSequentially()) {
            // null is passed as the previous value because nothing has been read yet in this mode.
            action = (FetchPhase) composite.decodeSerializableElement(descriptor, 0, serializers[0], null);
            args = (List) composite.decodeSerializableElement(descriptor, 1, serializers[1], null);
            progress = composite.decodeIntElement(descriptor, 2);
            max = composite.decodeIntElement(descriptor, 3);
            // 15 is 1 | 2 | 4 | 8, meaning all four elements were read.
            mask = 15;
        } else {
            boolean reading = true;
            // These defaults remain for any element the input leaves out.
            action = null;
            args = null;
            progress = 0;
            max = 0;
            mask = 0;
            while (reading) {
                int index = composite.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The value read so far is passed as previousValue, which the decoder may
                        // use if the same element appears twice.
                        action = (FetchPhase) composite.decodeSerializableElement(descriptor, 0, serializers[0], action);
                        mask |= 1;
                        break;
                    case 1:
                        args = (List) composite.decodeSerializableElement(descriptor, 1, serializers[1], args);
                        mask |= 2;
                        break;
                    case 2:
                        progress = composite.decodeIntElement(descriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        // For example, input with only progress and max gives mask 4 | 8 = 12,
                        // leaving action and args null.
                        max = composite.decodeIntElement(descriptor, 3);
                        mask |= 8;
                        break;
                    default:
                        // Any index above 3 is an element the descriptor does not declare.
                        throw new UnknownFieldException(index);
                }
            }
        }
        composite.endStructure(descriptor);
        // The mask travels with the values, so the constructor knows which elements were present.
        return new FetchStatus(mask, action, args, progress, max);
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = FetchStatus.$childSerializers;
        // The same serializers that deserialize uses go in the same slots, keeping reading,
        // writing and the descriptor aligned.
        KSerializer actionSerializer = serializers[0];
        KSerializer argsSerializer = serializers[1];
        KSerializer[] result = new KSerializer[4];
        result[0] = actionSerializer;
        result[1] = argsSerializer;
        result[2] = IntSerializer.INSTANCE;
        result[3] = IntSerializer.INSTANCE;
        return result;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        FetchStatus status = (FetchStatus) value;
        KSerializer[] serializers = FetchStatus.$childSerializers;
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // action and args are written through the same child serializers used when reading them.
        composite.encodeSerializableElement(descriptor, 0, serializers[0], status.action);
        composite.encodeSerializableElement(descriptor, 1, serializers[1], status.args);
        composite.encodeIntElement(descriptor, 2, status.progress);
        composite.encodeIntElement(descriptor, 3, status.max);
        composite.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
