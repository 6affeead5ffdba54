/*
 * Creates a tracker with one listener that records each callback, then reports foreground twice
 * and background twice through the static setForeground. Repeated reports of the same state must
 * not reach the listener, so exactly one foreground and then one background entry are expected.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The foreground tracker tells its listeners only when the app really changes state. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTrackingTest {

    @Test
    public void listenersHearOnlyRealTransitions() {
        ForegroundTracker tracker = new ForegroundTracker();
        List<String> heard = new ArrayList<>();
        tracker.listeners.add(new ForegroundListener() {
            @Override
            public void onBackground() {
                heard.add("background");
            }

            @Override
            public void onForeground(Activity activity) {
                heard.add("foreground");
            }
        });
        // The activity is built but never created; the tracker only needs an Activity reference to
        // pass to the listener.
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        ForegroundTracker.setForeground(tracker, activity, true);
        ForegroundTracker.setForeground(tracker, activity, true);
        ForegroundTracker.setForeground(tracker, null, false);
        ForegroundTracker.setForeground(tracker, null, false);

        assertEquals(List.of("foreground", "background"), heard);
    }
}
