/*
 * Callbacks for taps on a row's child views. An implementer either acts in onItemChildClick
 * directly or routes the tap through the throttle and does its work in onChildItemSelected.
 */
package app.click;

import android.view.View;

import app.adapter.BaseAdapter;

/**
 * A click on a registered child view of a {@link BaseAdapter} row. Listeners that throttle hand
 * it to util.ExceptionFactory.dispatchItemChildClick, which calls {@link #onChildItemSelected}.
 */
public interface ItemChildClickListener {
    void onItemChildClick(BaseAdapter adapter, View view, int position);

    default void onChildItemSelected(int position) {
    }
}
