/*
 * Invokes a callback when one watched activity pauses or is destroyed, matching by identity so
 * that events from other activities are ignored. Registration has to match unregisterCallbacks: on
 * the activity itself on API 29 and up, otherwise on its application. On destroy the callback
 * runs, the watcher detaches, and the activity reference is dropped. A pause followed by a destroy
 * invokes the callback twice.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public ActivityCallback callback;
    public Application application;

    /**
     * Clears callback before the null check, so no later event can invoke it even when no activity
     * is held; it detaches through activity.getApplication() rather than through the application
     * field.
     */
    public final void unregisterCallbacks() {
        this.callback = null;
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            activity.unregisterActivityLifecycleCallbacks(this);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        // The callback runs before unregisterCallbacks, because that method nulls it; activity is
        // cleared only afterwards, because unregistering still needs it.
        ActivityCallback activityCallback = this.callback;
        if (activityCallback != null) {
            activityCallback.invoke();
        }
        unregisterCallbacks();
        this.activity = null;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        ActivityCallback activityCallback = this.callback;
        if (activityCallback == null) {
            return;
        }
        activityCallback.invoke();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
