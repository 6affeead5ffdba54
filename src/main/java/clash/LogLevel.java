/*
 * Log severity levels, with an enum serializer created lazily through Companion.serializer().
 */
package clash;

import common.Store;

import kotlin.Lazy;

public enum LogLevel {
    Debug,
    Info,
    Warning,
    Error,
    Silent,
    Unknown;

    public static final LogLevelCompanion Companion = new LogLevelCompanion();
    public static final Lazy serializerLazy = Store.createLazy(2, EnumSerializerFactory.LOG_LEVEL);
}
