/*
 * A kotlinx.serialization serializer that writes a Date as its epoch-millisecond long and reads it
 * back. It describes itself as a primitive LONG named "Date".
 */
package app.util;

import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.descriptors.SerialDescriptorsKt;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.descriptors.PrimitiveKind;

import kotlinx.serialization.encoding.Decoder;

import java.util.Date;

public final class DateAdapter implements KSerializer {

    public static final DateAdapter INSTANCE = new DateAdapter();

    @Override
    public Object deserialize(Decoder jsonReader) {
        return new Date(jsonReader.decodeLong());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return SerialDescriptorsKt.PrimitiveSerialDescriptor("Date", PrimitiveKind.LONG.INSTANCE);
    }

    @Override
    public void serialize(Encoder jsonWriter, Object value) {
        // Only getTime is stored, so a round trip keeps the date to the millisecond.
        jsonWriter.encodeLong(((Date) value).getTime());
    }
}
