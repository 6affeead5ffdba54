/*
 * Keeps one lazily created tracker that records whether the app is in the foreground and tells
 * registered listeners when that flag changes. Callers report state through setForeground, which
 * notifies only on a real transition: it passes the activity to onForeground, or calls
 * onBackground. Listeners are added through addListener, which goes through getInstance, so they
 * land on the shared instance.
 */
package app.lifecycle;

import android.app.Activity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ForegroundTracker {
    public static ForegroundTracker instance;
    public boolean foreground = false;
    public int startedCount = 0;
    public int resumedCount = 0;
    /**
     * A copy-on-write list lets setForeground iterate a snapshot, so listeners added during a
     * callback wait for the next change.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /**
     * Repeating the current value returns at once, so each transition reaches listeners only once.
     */
    public static void setForeground(ForegroundTracker tracker, Activity activity, boolean foreground) {
        if (tracker.foreground != foreground) {
            tracker.foreground = foreground;
            if (!tracker.listeners.isEmpty()) {
                Iterator it = tracker.listeners.iterator();
                while (it.hasNext()) {
                    ForegroundListener foregroundListener = (ForegroundListener) it.next();
                    if (foreground) {
                        foregroundListener.onForeground(activity);
                    } else {
                        foregroundListener.onBackground();
                    }
                }
            }
        }
    }

    public static void addListener(ForegroundListener foregroundListener) {
        getInstance().listeners.add(foregroundListener);
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }
}
