/*
 * Holds the application, a TunEventReceiver built with this object at kind 0, a raw list of
 * listeners, and a flag for whether the receiver is registered. It only stores these values;
 * registering the receiver and keeping the flag in step happen elsewhere.
 */
package app.port;

import android.app.Application;

import app.service.TunEventReceiver;

import java.util.ArrayList;

/**
 * The VPN service's state as the app sees it: the receiver of its broadcasts and the listeners
 * ({@link app.task.TaskCallback}) each broadcast goes to.
 */
public final class ResultLoader {
    public final Application application;
    public final TunEventReceiver receiver = new TunEventReceiver(this, 0);
    public final ArrayList listeners = new ArrayList();
    public boolean registered;

    public ResultLoader(Application application) {
        this.application = application;
    }
}
