/*
 * Hands out the single shared LogMessageSerializer instance to callers.
 */
package clash;

import kotlinx.serialization.KSerializer;

public final class LogMessageSerializerProvider {
    public final KSerializer serializer() {
        return LogMessageSerializer.INSTANCE;
    }
}
