/*
 * Binds each rebate log entry to a list row: the account through a format string resource, the
 * creation date as year-month-day in the app locale, the amount with two decimals, the rebate
 * amount with a plus sign, and the rebate ratio as a percentage.
 */
package app.ui.bind;

import android.content.Context;

import app.adapter.BaseAdapter;
import app.text.StringUtils;
import app.lifecycle.UrlPatterns;
import app.core.AppContext;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.user.agent.beans.RebateLogsBean;
import com.calvenia.vpn.ui.RebateDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RebateLogAdapter extends BaseAdapter {
   public final RebateDetailActivity activity;

   public RebateLogAdapter(RebateDetailActivity activity) {
      super(2131492963, null);
      this.activity = activity;
   }

   @Override
   public final void convert(BaseViewHolder holder, Object item) {
      RebateLogsBean.LogBean bean = (RebateLogsBean.LogBean)item;
      Context context = this.activity;
      holder.setText(2131297069, StringUtils.format(context.getString(2131820791), bean.getAccount()));
      // create_time is passed straight to Date, so it is read as epoch milliseconds.
      String date = (new SimpleDateFormat("yyyy-MM-dd", AppContext.getLocale())).format(new Date(bean.getCreate_time()));
      holder.setText(2131297136, date);
      holder.setText(2131297093, StringUtils.format("%.2f", Double.valueOf(bean.getAmount())));
      holder.setText(2131297107, StringUtils.format("+%.2f", Double.valueOf(bean.getRebate_amount())));
      // The ratio is scaled by 100 before formatFloat, so a ratio of 0.25 is shown as 25.
      holder.setText(2131297106, StringUtils.format(context.getString(2131820794), UrlPatterns.formatFloat(bean.getRebate_ratio() * 100.0F)));
   }
}
