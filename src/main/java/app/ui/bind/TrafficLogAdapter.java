/*
 * Binds each traffic log to a row and shapes the list as one card: the row's position in the
 * adapter's data picks a background for a single, first, last or middle row, one view is hidden on
 * the last row, and time and traffic are formatted for display.
 */
package app.ui.bind;

import app.adapter.BaseAdapter;
import app.core.AppContext;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.user.traffic.beans.LogsBean;
import com.calvenia.vpn.ui.TrafficActivity;
import com.calvenia.vpn.util.ClipboardUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TrafficLogAdapter extends BaseAdapter {
   public final TrafficActivity activity;

   public TrafficLogAdapter(TrafficActivity activity) {
      super(2131492970, null);
      this.activity = activity;
   }

   @Override
   public final void convert(BaseViewHolder holder, Object item) {
      LogsBean.LogBean bean = (LogsBean.LogBean)item;
      TrafficActivity activity = this.activity;
      int size = activity.adapter.data.size();
      BaseAdapter adapter = activity.adapter;
      int index;
      // indexOf returns the first equal entry, so duplicate entries share its position; empty data
      // or a null bean gives -1.
      if (bean != null) {
         if (!adapter.data.isEmpty()) {
            index = adapter.data.indexOf(bean);
         } else {
            index = -1;
         }
      } else {
         adapter.getClass();
         index = -1;
      }

      // A single item, the first and the last item each get their own background
      int background;
      // Example with 3 rows: index 0 gets the first-row background, index 2 the last-row one, and
      // index 1 white. A lone row uses its own background whatever its index.
      if (size == 1) {
         background = 2131231290;
      } else if (index == 0) {
         background = 2131231300;
      } else if (index == size - 1) {
         background = 2131231299;
      } else {
         background = android.R.color.white;
      }

      holder.setBackgroundResource(2131296462, background);
      boolean last;
      // The view toggled here is hidden only on the last row, such as index 2 of 3.
      if (index == size - 1) {
         last = true;
      } else {
         last = false;
      }

      holder.setGone(2131297182, last);
      // getTime is treated as epoch milliseconds and shown down to the minute in the app locale.
      Date date = new Date(bean.getTime());
      String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm", AppContext.getLocale())).format(date);
      holder.setText(2131297136, time);
      holder.setText(2131297143, ClipboardUtil.formatBytes(bean.getTraffic()));
   }
}
