/*
 * Binds each invited user to a list row: the account is inserted into a template string read from
 * the activity, and the registration time is shown as a year-month-day date in the app's locale.
 */
package app.ui.bind;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.user.invite.beans.ListBean;
import com.calvenia.vpn.ui.InviteDetailActivity;

import app.adapter.BaseAdapter;
import app.core.AppContext;
import app.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class InviteAdapter extends BaseAdapter {

    public final InviteDetailActivity activity;

    public InviteAdapter(InviteDetailActivity context) {
        super(2131492957, null);
        this.activity = context;
    }

    @Override
    public final void convert(BaseViewHolder viewHolder, Object item) {
        final ListBean.UserBean userData = (ListBean.UserBean) item;

        // 设置被邀请人的账号
        String accountTemplate = activity.getString(2131820791);
        String accountStr = StringUtils.format(accountTemplate, userData.getAccount());
        viewHolder.setText(2131297069, accountStr);

        // 设置注册时间
        String timeStr = new SimpleDateFormat("yyyy-MM-dd", AppContext.getLocale())
                .format(new Date(userData.getRegister_time()));
        viewHolder.setText(2131297136, timeStr);
    }
}
