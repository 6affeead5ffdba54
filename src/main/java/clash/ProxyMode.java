/*
 * Proxy routing modes, with an enum serializer created lazily through Companion.serializer().
 */
package clash;

import common.Store;

import kotlin.Lazy;

public enum ProxyMode {
    Direct,
    Global,
    Rule,
    Script;

    public static final ProxyModeCompanion Companion = new ProxyModeCompanion();
    public static final Lazy serializerLazy = Store.createLazy(2, EnumSerializerFactory.PROXY_MODE);
}
