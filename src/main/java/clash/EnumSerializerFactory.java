/*
 * Two shared instances build a kotlinx serializer when invoked: kind 0 builds the one for LogLevel
 * and any other kind the one for ProxyMode. Each invoke creates a new serializer, so caching is
 * left to the lazy that holds the factory.
 */
package clash;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.EnumsKt;

/**
 * Makes the serializers of the Clash model enums, by their constants' names, for their lazy
 * {@code serializerLazy} fields.
 */
public final class EnumSerializerFactory implements Function0 {
    public static final EnumSerializerFactory LOG_LEVEL = new EnumSerializerFactory(0);
    public static final EnumSerializerFactory PROXY_MODE = new EnumSerializerFactory(1);

    public final int kind;

    private EnumSerializerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return kind == 0
                ? EnumsKt.createSimpleEnumSerializer("clash.LogLevel", LogLevel.values())
                : EnumsKt.createSimpleEnumSerializer("clash.ProxyMode", ProxyMode.values());
    }
}
