/*
 * Paging listener for the traffic log list: refresh asks the activity for the first page with a
 * null cursor, and load-more passes the id of the last loaded log, or null when nothing is loaded
 * yet.
 */
package app.ui.bind;

import app.adapter.BaseAdapter;
import app.refresh.LoadMoreListener;
import app.refresh.RefreshListener;

import com.calvenia.datacenter.http.modules.base.user.traffic.beans.LogsBean;
import com.calvenia.vpn.ui.TrafficActivity;

public final class TrafficLoader implements RefreshListener, LoadMoreListener {
   public final TrafficActivity activity;

   public TrafficLoader(TrafficActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefresh() {
      this.activity.loadLogs((Long)null);
   }

   @Override
   public void onLoadMore() {
      TrafficActivity activity = this.activity;
      Long lastId;
      if (activity.adapter.data.isEmpty()) {
         lastId = null;
      } else {
         BaseAdapter adapter = activity.adapter;
         // The last item in adapter order is the cursor for the next page.
         lastId = ((LogsBean.LogBean)adapter.data.get(adapter.data.size() - 1)).getId();
      }

      activity.loadLogs(lastId);
   }
}
