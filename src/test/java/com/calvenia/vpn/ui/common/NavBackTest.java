/*
 * Hosts activity_web in a bare AppCompatActivity to check CommonNavView's back icon. With a
 * listener set, a tap calls it and the screen stays open; with no listener, the tap finishes the
 * activity.
 */
package com.calvenia.vpn.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The title bar's back control (CommonNavView), as the web page's layout holds it. */
@RunWith(RobolectricTestRunner.class)
public class NavBackTest {

    public static class Screen extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so the layout inflates under an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web);
        }
    }

    @Test
    public void backGoesToTheListenerElseClosesTheScreen() {
        // setup() runs create, start and resume, so the layout is inflated before the bar is
        // looked up.
        Activity screen = Robolectric.buildActivity(Screen.class).setup().get();
        CommonNavView bar = screen.findViewById(R.id.bar);
        // A one-slot array, because the lambda may capture only effectively final locals.
        int[] resets = {0};
        bar.setListener(() -> resets[0]++);
        bar.backIcon.performClick();
        assertEquals(1, resets[0]);
        assertFalse(screen.isFinishing());

        // A fresh screen whose bar has no listener set.
        Activity plain = Robolectric.buildActivity(Screen.class).setup().get();
        ((CommonNavView) plain.findViewById(R.id.bar)).backIcon.performClick();
        assertTrue(plain.isFinishing());
    }
}
