/*
 * Binds balance log entries to rows: the description, the creation time as a full date and time in
 * the app's locale, and the signed amount with two decimals.
 */
package app.ui.bind;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.user.account.beans.LogsBean;

import app.adapter.BaseAdapter;
import app.core.AppContext;
import app.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class LogAdapter extends BaseAdapter {

    public LogAdapter(int i, List objects) {
        super(i, objects);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        LogsBean.LogBean logBean = (LogsBean.LogBean) obj;
        baseViewHolder.setText(2131297056, logBean.getDesc());
        // create_time is read as milliseconds since the epoch and shown in the default time zone.
        baseViewHolder.setText(2131297136, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppContext.getLocale()).format(new Date(logBean.getCreate_time())));
        String str;
        Object obj2;
        // Zero counts as non-negative, so 0 shows as "+0.00"; 3.5 gives "+3.50" in a color
        // resource, while -3.5 gives "-3.50", its sign coming from the number itself, in a fixed
        // ARGB color.
        if (logBean.getAmount() >= 0.0) {
            baseViewHolder.setTextColorRes(2131297028, 2131100461);
            str = "+%.2f";
            obj2 = Double.valueOf(logBean.getAmount());
        } else {
            baseViewHolder.setTextColor(2131297028, 0xFFFF3415);
            str = "%.2f";
            obj2 = Double.valueOf(logBean.getAmount());
        }
        baseViewHolder.setText(2131297028, StringUtils.format(str, obj2));
    }
}
