/*
 * A Kotlin function that takes the engine's LogRegistry and registers a new ClashLogListener bound
 * to the stored LogRelay. It returns null as its result.
 */
package app.clash.config;

import app.clash.engine.LogRegistry;
import app.serverlist.LogRelay;

public final class LogListenerRegistrar implements kotlin.jvm.functions.Function1 {
    public final LogRelay owner;

    public LogListenerRegistrar(LogRelay owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        LogRegistry registry = (LogRegistry) obj;
        registry.registerListener(new ClashLogListener(this.owner));
        return null;
    }
}
