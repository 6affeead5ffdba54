/*
 * Declares zero elements, so deserialize accepts only a structure that ends at once, throws
 * UnknownFieldException on any element and then returns a new UiConfiguration. serialize opens and
 * closes an empty structure.
 */
package clash;

import com.github.kr328.clash.core.model.UiConfiguration;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for a class with no properties: it reads and writes an empty structure.
 */
public final class UiConfigurationSerializer implements GeneratedSerializer {
    public static final UiConfigurationSerializer INSTANCE = new UiConfigurationSerializer();
    /**
     * The element count is 0, which is why no addElement calls follow.
     */
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR = new PluginGeneratedSerialDescriptor("com.github.kr328.clash.core.model.UiConfiguration", INSTANCE, 0);

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor descriptor = DESCRIPTOR;
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // In non-sequential mode the first index has to be -1, and any real index is rejected
        // because no element is declared.
        if (!composite.decodeSequentially()) {
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
                throw new UnknownFieldException(index);
            }
        }
        composite.endStructure(descriptor);
        // Every decode builds a new instance, and nothing from the input is kept.
        return new UiConfiguration();
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Empty, matching the zero-element descriptor.
        return new KSerializer[0];
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // UiConfiguration has no properties to write.
        encoder.beginStructure(DESCRIPTOR).endStructure(DESCRIPTOR);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
