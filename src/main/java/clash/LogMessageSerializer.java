/*
 * Converts LogMessage to and from a three-element structure of level, message and time. level uses
 * slot 0 of LogMessage.$childSerializers and message is a plain string. When reading, time is
 * decoded through DateAdapter. deserialize tracks the elements it read in a bitmask that goes with
 * the values to the LogMessage constructor. serialize writes time as the long from Date.getTime.
 */
package clash;

import com.github.kr328.clash.core.model.LogMessage;

import java.util.Date;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import app.util.DateAdapter;

public final class LogMessageSerializer implements GeneratedSerializer {
    public static final LogMessageSerializer INSTANCE = new LogMessageSerializer();
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        // The three elements are required, at indices 0 to 2.
        PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.github.kr328.clash.core.model.LogMessage", INSTANCE, 3);
        descriptor.addElement("level", false);
        descriptor.addElement("message", false);
        descriptor.addElement("time", false);
        DESCRIPTOR = descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        KSerializer[] serializers = LogMessage.$childSerializers;
        // This is checked once up front; true means all three elements arrive in index order.
        boolean sequential = composite.decodeSequentially();
        // The same adapter decodes time in both branches below.
        DateAdapter dateAdapter = DateAdapter.INSTANCE;
        LogLevel level = null;
        String message;
        Date time;
        int mask;
        if (sequential) {
            level = (LogLevel) composite.decodeSerializableElement(descriptor, 0, serializers[0], null);
            message = composite.decodeStringElement(descriptor, 1);
            time = (Date) composite.decodeSerializableElement(descriptor, 2, dateAdapter, null);
            // 7 is 1 | 2 | 4, meaning all three elements were read.
            mask = 7;
        } else {
            boolean reading = true;
            // These defaults remain for elements the input omits.
            message = null;
            time = null;
            mask = 0;
            while (reading) {
                int index = composite.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The level read so far is passed as previousValue in case the element
                        // repeats.
                        level = (LogLevel) composite.decodeSerializableElement(descriptor, 0, serializers[0], level);
                        mask |= 1;
                        break;
                    case 1:
                        message = composite.decodeStringElement(descriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        // For example, input with only message and time gives mask 2 | 4 = 6 and
                        // leaves level null.
                        time = (Date) composite.decodeSerializableElement(descriptor, 2, dateAdapter, time);
                        mask |= 4;
                        break;
                    default:
                        // Any index above 2 is an element the descriptor does not declare.
                        throw new UnknownFieldException(index);
                }
            }
        }
        composite.endStructure(descriptor);
        // The mask goes first so the constructor gets presence information alongside the values.
        return new LogMessage(mask, level, message, time);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Index order is level, message, time, matching the descriptor.
        return new KSerializer[]{LogMessage.$childSerializers[0], StringSerializer.INSTANCE, DateAdapter.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        LogMessage message = (LogMessage) value;
        KSerializer levelSerializer = LogMessage.$childSerializers[0];
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        composite.encodeSerializableElement(descriptor, 0, levelSerializer, message.level);
        composite.encodeStringElement(descriptor, 1, message.message);
        // Writes milliseconds since the epoch, so message.time must be non-null or getTime throws
        // NullPointerException.
        composite.encodeLongElement(descriptor, 2, message.time.getTime());
        composite.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
