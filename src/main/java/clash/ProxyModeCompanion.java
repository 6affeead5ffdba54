/*
 * Returns ProxyMode's lazily built serializer, created once and then reused.
 */
package clash;

import kotlinx.serialization.KSerializer;

public final class ProxyModeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ProxyMode.serializerLazy.getValue();
    }
}
