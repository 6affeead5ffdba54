/*
 * Watches a window's global layouts and takes the keyboard height as the root view's height minus
 * the bottom of the visible frame. Each window keeps at most one watcher in a weakly keyed map.
 * Setting a new listener removes the old watcher first.
 */
package app.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/**
 * Tells a window's listener the soft keyboard's height (0 when it is hidden) each time it changes;
 * one listener a window, removed with a null one.
 */
public final class WindowHelper {
    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> WATCHERS = new WeakHashMap<>();

    private WindowHelper() {
    }

    public static void setCallback(Window window, Consumer<Object> listener) {
        View decor = window.getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener old = WATCHERS.remove(window);
        if (old != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(old);
        }
        if (listener == null) {
            return;
        }
        // Starts at -1, which no height can match, so the first layout always reports.
        int[] last = {-1};
        ViewTreeObserver.OnGlobalLayoutListener watcher = () -> {
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            // Example: a root of 2400 px and a visible bottom of 1600 give 800. The result is
            // clamped at 0.
            int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
            // Unchanged heights are skipped, so the listener hears only changes, not every layout
            // pass.
            if (height != last[0]) {
                last[0] = height;
                try {
                    listener.accept(height);
                } catch (Exception e) {
                    // The consumer may throw a checked exception, and a layout listener cannot
                    // declare one, so it is rethrown unchecked.
                    throw Exceptions.propagate(e);
                }
            }
        };
        WATCHERS.put(window, watcher);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
    }
}
