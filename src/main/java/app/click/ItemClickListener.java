/*
 * Callbacks for row taps. A throttling implementer forwards onItemClick to the dispatcher and does
 * its real work in onItemSelected.
 */
package app.click;

import android.view.View;

import app.adapter.BaseAdapter;

/**
 * A row click of a {@link BaseAdapter} list. Listeners that throttle hand the click to
 * util.ExceptionFactory.dispatchItemClick, which calls {@link #onItemSelected} when it passes.
 */
public interface ItemClickListener {
    void onItemClick(BaseAdapter adapter, View view, int position);

    default void onItemSelected(int position) {
    }
}
