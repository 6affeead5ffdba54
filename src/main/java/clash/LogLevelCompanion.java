/*
 * Returns LogLevel's lazily built serializer, created once and then reused.
 */
package clash;

import kotlinx.serialization.KSerializer;

public final class LogLevelCompanion {
    public final KSerializer serializer() {
        return (KSerializer) LogLevel.serializerLazy.getValue();
    }
}
