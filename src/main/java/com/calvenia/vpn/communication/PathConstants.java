/*
 * Builds one fixed path when the class first loads.
 */
package com.calvenia.vpn.communication;

import app.core.AppContext;

/**
 * Where the Clash configuration that the app writes and the engine loads is kept (the app's
 * files folder).
 */
public final class PathConstants {
    /**
     * Resolved once through AppContext at class load, so AppContext.get() must already return a
     * context when anything first touches this class.
     */
    public static final String configPath = AppContext.get().getFilesDir().getAbsolutePath() + "/clash/config.yaml";

    private PathConstants() {
    }
}
