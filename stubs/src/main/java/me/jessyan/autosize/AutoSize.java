// Stand-in for AndroidAutoSize's AutoSize: adapts each activity's density unless it implements CancelAdapt.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import me.jessyan.autosize.internal.CancelAdapt;

/** Registers once per application a lifecycle hook that scales every new activity to the design width. */
public final class AutoSize {
    private static Application initialized;

    private AutoSize() {
    }

    public static synchronized void checkAndInit(Application application) {
        if (initialized == application) {
            return;
        }
        initialized = application;
        // Only the system's starting density is recorded here; AutoSize's own init also reads the
        // design size from the manifest meta-data, which this stub never does.
        AutoSizeConfig.getInstance().keepInitDensity(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof CancelAdapt) {
                    AutoSizeCompat.cancelAdapt(activity.getResources());
                } else {
                    AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
