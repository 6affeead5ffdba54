/*
 * Binds each message entry to a row with its title, its content and its creation time formatted as
 * year-month-day hour:minute in the app's locale; the constructor hands the layout id and item
 * list straight to the base adapter.
 */
package app.ui.bind;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.user.message.beans.ListBean;

import app.adapter.BaseAdapter;
import app.core.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class MessageAdapter extends BaseAdapter {

    public MessageAdapter(int i, List objects) {
        super(i, objects);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        ListBean.MessageBean messageBean = (ListBean.MessageBean) obj;
        baseViewHolder.setText(2131297140, messageBean.getTitle());
        // The time value is taken as milliseconds since the epoch and rendered in the default time
        // zone.
        baseViewHolder.setText(2131297136, new SimpleDateFormat("yyyy-MM-dd HH:mm", AppContext.getLocale()).format(new Date(messageBean.getCreate_time())));
        baseViewHolder.setText(2131297046, messageBean.getContent());
    }
}
