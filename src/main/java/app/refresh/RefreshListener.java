package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/** A pull-to-refresh listener of a SmartRefreshLayout that needs no layout argument. */
public interface RefreshListener extends OnRefreshListener {
    void onRefresh();

    @Override
    default void onRefresh(@NonNull RefreshLayout layout) {
        onRefresh();
    }
}
