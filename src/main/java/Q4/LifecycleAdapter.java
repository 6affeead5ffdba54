/*
 * Turns activity callbacks into app-wide foreground and background changes by keeping counts in
 * the tracker, which holds that state across all activities. Starts and stops move startedCount,
 * and its edges call ForegroundTracker.setForeground. Resumes and pauses only keep resumedCount up
 * to date. Each callback checks tracker first, so the shared instance, which has a null tracker,
 * ignores every event.
 */
package Q4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.lifecycle.ForegroundTracker;

/**
 * Activity callbacks that VPNProvider registers on the application. With a tracker, it counts the
 * started and resumed activities and tells the tracker when the app comes to the foreground (first
 * start) and goes to the background (last stop). The shared instance of getInstance() has no
 * tracker: it is the toast setup's activity watcher, and the toasts here need no activity.
 */
public final class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    public static LifecycleAdapter instance;
    public final ForegroundTracker tracker;

    public LifecycleAdapter(ForegroundTracker tracker) {
        this.tracker = tracker;
    }

    public static LifecycleAdapter getInstance() {
        if (instance == null) {
            instance = new LifecycleAdapter(null);
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The pre-increment tests the new count. With two activities started, a third makes the
        // count 3 and sends nothing; only the step from 0 to 1 reports the foreground.
        if (tracker != null && ++tracker.startedCount == 1) {
            ForegroundTracker.setForeground(tracker, activity, true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Checking for a positive count first keeps an unmatched stop from taking the count below
        // zero. From 1, the decrement reaches 0 and reports the background, passing the stopping
        // activity.
        if (tracker != null && tracker.startedCount > 0 && --tracker.startedCount == 0) {
            ForegroundTracker.setForeground(tracker, activity, false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (tracker != null) {
            tracker.resumedCount++;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (tracker != null && tracker.resumedCount > 0) {
            tracker.resumedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
