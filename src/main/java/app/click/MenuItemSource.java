/*
 * Implementers supply the tap count and the time window, and the dispatcher calls performClick
 * once that count is reached.
 */
package app.click;

import android.view.View;

/**
 * A hidden menu entry reached by tapping a view getCount() times, each tap within
 * getClickInterval() ms of the one before (ExceptionFactory.dispatchClick counts the taps).
 */
public interface MenuItemSource extends View.OnClickListener {
    int getCount();

    long getClickInterval();

    void performClick();
}
