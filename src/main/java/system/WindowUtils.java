/*
 * Static helpers that set window and layout attributes, each marked with the API level it needs.
 * Callers must check Build.VERSION.SDK_INT first, because RequiresApi is only a lint check.
 */
package system;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/**
 * Window settings for drawing behind transparent system bars.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** The window no longer fits itself to the system bars and may use the cutout area. */
    @RequiresApi(30)
    public static void adjustAttributes(WindowManager.LayoutParams attrs) {
        // Zero fits no inset types, so the content spans behind the status and navigation bars.
        attrs.setFitInsetsTypes(0);
        // ALWAYS lets content extend into the cutout on every edge, in both orientations.
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    @RequiresApi(30)
    public static void clearFitInsets(WindowManager.LayoutParams attrs) {
        // This is an alias of adjustAttributes, so it changes the cutout mode too.
        adjustAttributes(attrs);
    }

    /** No scrim behind the navigation bar. */
    @RequiresApi(29)
    public static void applySystemBarStyle(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    /** No scrim behind the status bar. */
    @RequiresApi(29)
    public static void applySystemBarFlags(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    @RequiresApi(29)
    public static void disableNavigationBarContrast(Window window) {
        // This and disableStatusBarContrast only forward, so each needs API 29 like its target.
        applySystemBarStyle(window);
    }

    @RequiresApi(29)
    public static void disableStatusBarContrast(Window window) {
        applySystemBarFlags(window);
    }
}
