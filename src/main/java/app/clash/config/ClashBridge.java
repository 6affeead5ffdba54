/*
 * getInstance creates the one holder on the first call. errorListener stays null until it is
 * assigned, and getInstance never replaces it.
 */
package app.clash.config;

import io.reactivex.functions.Consumer;

/**
 * The app's link to the Clash core's remote calls: where a failed call's error goes.
 */
public final class ClashBridge {
    public static ClashBridge instance;
    public Consumer errorListener;

    public static ClashBridge getInstance() {
        if (instance == null) {
            instance = new ClashBridge();
        }
        return instance;
    }
}
