/*
 * Binds withdraw orders to list rows: the amount after a prefix string with two decimals, the
 * trade number, the time as a full date and time, and the state as an icon, a text color and a
 * label. States 0, 1 and 2 each have their own triple of resources and color; for any other value
 * d_2.M is called with a "Wrong state" message and the method returns before the status views are
 * set.
 */
package app.ui.bind;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.user.account.beans.WithdrawOrdersBean;
import com.calvenia.vpn.ui.WithdrawOrderActivity;

import app.adapter.BaseAdapter;
import app.core.AppContext;
import app.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class WithdrawOrderAdapter extends BaseAdapter {

    // 持有Activity引用，用于获取字符串资源
    public final WithdrawOrderActivity activity;

    public WithdrawOrderAdapter(WithdrawOrderActivity context) {
        super(2131492971, null);
        this.activity = context;
    }

    /**
     * 数据绑定逻辑
     */
    @Override
    public final void convert(BaseViewHolder viewHolder, Object item) {
        final WithdrawOrdersBean.OrderBean orderData = (WithdrawOrdersBean.OrderBean) item;

        // 1. 设置金额
        String amountStr = activity.getString(2131820621) +
                StringUtils.format("%.2f", Double.valueOf(orderData.getAmount()));
        viewHolder.setText(2131297028, amountStr);

        // 2. 设置订单号
        viewHolder.setText(2131297142, orderData.getTrade_no());

        // 3. 设置时间
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppContext.getLocale())
                .format(new Date(orderData.getTime()));
        viewHolder.setText(2131297136, timeStr);

        // 4. 设置状态
        int statusValue = orderData.getState();
        int statusRes;
        int iconRes;
        int colorVal;

        if (statusValue == 0) {
            iconRes = 2131231315;
            colorVal = 0xFF00B08F;
            statusRes = 2131820889;
        } else if (statusValue == 1) {
            iconRes = 2131231314;
            colorVal = 0xFF939699;
            statusRes = 2131820888;
        } else if (statusValue == 2) {
            iconRes = 2131231313;
            colorVal = 0xFFFF3C3C;
            statusRes = 2131820887;
        } else {
            // Returning here means setImageResource and the two status calls below run only for
            // states 0 to 2.
            com.bumptech.glide.d_2.M("Wrong state: " + orderData.getState());
            return;
        }

        viewHolder.setImageResource(2131296692, iconRes);
        viewHolder.setTextColor(2131297130, colorVal);
        viewHolder.setText(2131297130, statusRes);
    }
}
