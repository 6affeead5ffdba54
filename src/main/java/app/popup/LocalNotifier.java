package app.popup;

import app.lifecycle.ForegroundTracker;
import app.sync.ActivityLifecycleTask;

import java.util.LinkedList;

/**
 * The ids of the local notifications the app has shown; when the app comes to the foreground
 * they are all cancelled (ActivityLifecycleTask's default kind).
 */
public final class LocalNotifier {
    public static LocalNotifier instance;

    public final LinkedList<Integer> listeners = new LinkedList<>();

    public static void init() {
        if (instance == null) {
            instance = new LocalNotifier();
            ForegroundTracker.addListener(new ActivityLifecycleTask(instance, 5));
        }
    }
}
