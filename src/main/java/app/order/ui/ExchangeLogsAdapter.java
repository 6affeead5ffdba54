/*
 * Binds each exchange-log entry to a row showing the plan name, the formatted creation time and a
 * delivery status label.
 */
package app.order.ui;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.trans.shop.card.beans.ExchangeLogsBean;
import com.calvenia.vpn.R;

import app.adapter.BaseAdapter;
import app.core.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ExchangeLogsAdapter extends BaseAdapter {
    @Override // app.adapter.BaseAdapter
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        ExchangeLogsBean.LogBean logBean = (ExchangeLogsBean.LogBean) obj;
        baseViewHolder.setText(R.id.tv_name, logBean.getPlan().getName());
        // Reads the creation time as epoch milliseconds and shows it as yyyy-MM-dd HH:mm:ss in the
        // app's locale.
        baseViewHolder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppContext.getLocale()).format(new Date(logBean.getCreate_time())));
        // Any status other than exactly "carried", including null, shows the undelivered label.
        baseViewHolder.setText(R.id.tv_status, "carried".equals(logBean.getStatus()) ? R.string.carried : R.string.undelivered);
    }

    public ExchangeLogsAdapter(int i, List list) {
        super(i, list);
    }
}
