/*
 * Connects pull-to-refresh and load-more on the balance-detail screen to the activity's loadLogs:
 * refresh passes null to start from the beginning, and load-more passes the id of the last entry
 * already shown.
 */
package app.ui.bind;

import com.calvenia.datacenter.http.modules.base.user.account.beans.LogsBean;
import com.calvenia.vpn.ui.BalanceDetailActivity;

import app.refresh.LoadMoreListener;
import app.refresh.RefreshListener;

public final class BalanceDetailHandler implements RefreshListener, LoadMoreListener {
    public final BalanceDetailActivity activity;

    public BalanceDetailHandler(BalanceDetailActivity balanceDetailActivity) {
        this.activity = balanceDetailActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadLogs(null);
    }

    @Override
    public void onLoadMore() {
        BalanceDetailActivity activity = this.activity;
        // Continue after the id of the last loaded entry
        Long id = activity.logAdapter.data.isEmpty() ? null : ((LogsBean.LogBean) activity.logAdapter.data.get(activity.logAdapter.data.size() - 1)).getId();
        activity.loadLogs(id);
    }
}
