/*
 * Checks ExceptionFactory.throttleClick through a listener that records each view it lets through.
 * The throttle is kept per view: a quick second click on the same button is dropped while a click
 * on another view passes. Once the clock moves forward by THROTTLE_INTERVAL_MS, the button is
 * accepted again.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import listener.ThrottleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The click throttle that every screen's buttons go through (ExceptionFactory). */
@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void secondClickOnSameViewWithinIntervalIsDropped() {
        View button = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        List<View> handled = new ArrayList<>();
        ThrottleClickListener listener = new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                handled.add(view);
            }

            @Override
            public void onClick(View view) {
                ExceptionFactory.throttleClick(this, view);
            }
        };
        button.setOnClickListener(listener);
        other.setOnClickListener(listener);

        button.performClick();
        button.performClick();
        other.performClick();
        assertEquals(List.of(button, other), handled);

        // ShadowSystemClock moves Robolectric's clock without real waiting; advancing by exactly
        // the interval is enough for the next click to count.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ExceptionFactory.THROTTLE_INTERVAL_MS));
        button.performClick();
        assertEquals(3, handled.size());
    }
}
