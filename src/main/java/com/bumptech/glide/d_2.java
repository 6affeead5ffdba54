/*
 * Holds a static string field and two helpers: a hit test for touches outside a focused EditText,
 * and a logger for unexpected states.
 */
package com.bumptech.glide;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.support.AppLogger;

/**
 * The app's own view and error helpers (not Glide's), left in this package by the shrinker.
 */
public final class d_2 {
    /** The Google sign-in server client id from the local config, set by VPNProvider once privacy is agreed. */
    public static String a_5;

    private d_2() {
    }

    /**
     * True when a touch goes down outside the focused text field, so the keyboard may be hidden.
     */
    public static boolean i0(View focused, MotionEvent event) {
        // Only ACTION_DOWN on an EditText counts; other actions and other views give false.
        if (!(focused instanceof EditText) || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int[] location = new int[2];
        focused.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // Compares the event's coordinates with the field's position in its window, and a point on
        // the edge counts as inside. Example: for a field at x 100 that is 300 wide, a touch at
        // 450 is outside.
        return x < location[0] || x > location[0] + focused.getWidth()
                || y < location[1] || y > location[1] + focused.getHeight();
    }

    /** Reports a state the code does not expect; the caller then goes on with a fallback. */
    public static void M(String message) {
        // Logs at error level under a fixed tag and never throws here.
        AppLogger.getInstance().logError("com.calvenia.common.Unexpected", message);
    }
}
