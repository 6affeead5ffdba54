/*
 * The first getInstance call creates the relay and adds a BooleanAction of kind 1 for it to
 * RemoteServiceManager's listeners. Later calls return the stored relay without adding another
 * listener.
 */
package app.serverlist;

import app.clash.config.BooleanAction;
import app.clash.engine.LogListener;
import app.service.RemoteServiceManager;

/**
 * Relays the Clash core's log lines: once the core's service is connected, a listener on the
 * engine writes each line to the app log and hands it to {@code sink} (the log screen) while one
 * is set.
 */
public final class LogRelay {
    public static LogRelay instance;
    /**
     * A plain field with no locking; it may be null.
     */
    public LogListener sink;

    /** The first call registers for the core's connection, so the listener goes on when it comes. */
    public static LogRelay getInstance() {
        if (instance == null) {
            LogRelay relay = new LogRelay();
            RemoteServiceManager.INSTANCE.getListeners().add(new BooleanAction(relay, 1));
            // The relay is stored only after its listener has been added, so instance never holds
            // a relay that is not yet registered.
            instance = relay;
        }
        return instance;
    }
}
