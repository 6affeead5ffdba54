/*
 * Implementers write only the no-argument onLoadMore. The default method passes the library's call
 * on to it and drops the layout, so code that must finish the load on the layout needs its own
 * reference to it.
 */
package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/** A load-more listener of a SmartRefreshLayout that needs no layout argument. */
public interface LoadMoreListener extends OnLoadMoreListener {
    void onLoadMore();

    @Override
    default void onLoadMore(@NonNull RefreshLayout layout) {
        onLoadMore();
    }
}
