/*
 * Implementers put their click handling in onThrottleClick, not onClick, so repeated taps on one
 * view within the interval are dropped.
 */
package listener;

import android.view.View;

/**
 * A click listener whose onClick hands the click to ExceptionFactory's throttle, which calls
 * onThrottleClick only when the same view was not clicked within the throttle interval.
 */
public interface ThrottleClickListener extends View.OnClickListener {
    void onThrottleClick(View view);
}
