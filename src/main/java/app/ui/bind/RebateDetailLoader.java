/*
 * Paging listener for the rebate log list: refresh reloads from the start by passing null, and
 * load-more passes the id of the last loaded entry so the activity can fetch the page after it.
 */
package app.ui.bind;

import app.adapter.BaseAdapter;
import app.refresh.LoadMoreListener;
import app.refresh.RefreshListener;

import com.calvenia.datacenter.http.modules.base.user.agent.beans.RebateLogsBean;
import com.calvenia.vpn.ui.RebateDetailActivity;

public final class RebateDetailLoader implements RefreshListener, LoadMoreListener {
   public final RebateDetailActivity activity;

   public RebateDetailLoader(RebateDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefresh() {
      this.activity.loadRebateLogs((Long)null);
   }

   @Override
   public void onLoadMore() {
      RebateDetailActivity activity = this.activity;
      Long lastId;
      // With no data loaded there is no cursor, so load-more asks for the first page just as
      // refresh does.
      if (activity.rebateAdapter.data.isEmpty()) {
         lastId = null;
      } else {
         BaseAdapter adapter = activity.rebateAdapter;
         lastId = ((RebateLogsBean.LogBean)adapter.data.get(adapter.data.size() - 1)).getId();
      }

      activity.loadRebateLogs(lastId);
   }
}
