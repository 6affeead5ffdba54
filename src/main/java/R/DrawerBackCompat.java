/*
 * Static bridges from a DrawerLayout to the platform back-invocation API: find the layout's
 * dispatcher, wrap a Runnable as a callback, then register or unregister that callback. Register
 * and unregister take Object and cast, so an argument of the wrong type fails with
 * ClassCastException.
 */
package R;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Objects;

public abstract class DrawerBackCompat {
    public static OnBackInvokedDispatcher findBackDispatcher(DrawerLayout drawerLayout) {
        return drawerLayout.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback createBackCallback(Runnable runnable) {
        Objects.requireNonNull(runnable);
        return runnable::run;
    }

    /**
     * Priority 1000000 is above the platform default of 0, so this callback is offered back events
     * before default-priority callbacks.
     */
    public static void registerBackCallback(Object obj, Object obj2) {
        ((OnBackInvokedDispatcher) obj).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) obj2);
    }

    public static void unregisterBackCallback(Object obj, Object obj2) {
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback((OnBackInvokedCallback) obj2);
    }
}
