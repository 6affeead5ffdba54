/*
 * Binds each OrdersBean.OrderBean to an item_order row. Each row shows the plan name, the creation
 * time in the app locale, and the price prefixed by a string from the owning OrdersFragment. Its
 * invoice status then picks the status label text and color, the row height and whether the
 * pay-now button is shown.
 */
package app.order.ui;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.calvenia.vpn.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.adapter.BaseAdapter;

import app.core.AppContext;

import app.lifecycle.UrlPatterns;

import app.util2.CommonUtils;

public final class InvoiceOrderAdapter extends BaseAdapter {
    public final OrdersFragment fragment;

    public InvoiceOrderAdapter(OrdersFragment ordersFragment) {
        super(R.layout.item_order, null);
        this.fragment = ordersFragment;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        OrdersBean.OrderBean orderBean = (OrdersBean.OrderBean) obj;
        baseViewHolder.setText(R.id.tv_title, orderBean.getPlan().getName());
        // create_time is treated as epoch milliseconds and formatted to the second, for example
        // "2024-01-31 13:05:09".
        baseViewHolder.setText(R.id.tv_order_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppContext.getLocale()).format(new Date(orderBean.getCreate_time())));
        String currencyText = this.fragment.getString(R.string.s_fukuan);
        // The price is formatted to 2 decimals and appended directly after the prefix string, with
        // no separator.
        baseViewHolder.setText(R.id.tv_price, currencyText + UrlPatterns.formatDouble(orderBean.getPrice(), 2));

        int statusText;
        int statusColor;
        // The switch compares strings, so a null invoice status throws NullPointerException here.
        switch (orderBean.getInvoice_status()) {
            case "unpaid":
                statusText = R.string.s_pending;
                statusColor = R.color.color_yellow;
                baseViewHolder.setText(R.id.tv_state, statusText);
                baseViewHolder.setTextColorRes(R.id.tv_state, statusColor);

                View root = baseViewHolder.getView(R.id.root);
                // Unpaid rows are set to 130dp tall, while paid and cancelled rows are set to
                // 96dp.
                CommonUtils.setHeightDp(root, 130f);

                String shop = orderBean.getShop();
                boolean isGoogleShop = "google_time".equals(shop) || "google_traffic".equals(shop) ||
                                       "google_time_svip".equals(shop) || "google_traffic_svip".equals(shop);
                boolean isAppleShop = "apple_time".equals(shop) || "apple_traffic".equals(shop) ||
                                      "apple_time_svip".equals(shop) || "apple_traffic_svip".equals(shop);
                boolean isPaylnow = isGoogleShop || isAppleShop;
                // setGone(id, true) hides the view, so pay-now is hidden for the eight
                // google_/apple_ shop values and shown for any other shop, e.g. "google_time"
                // hides it and "web" shows it.
                baseViewHolder.setGone(R.id.paynow, isPaylnow);
                break;
            case "paid_admin":
            case "paid_balance":
            case "paid_gateway":
                int carriedStatus;
                String orderStatus_paid = orderBean.getStatus();
                // Every paid variant is colored green, and its label is invitation_state1 only
                // when the order status is exactly "carried", otherwise invitation_state2.
                if ("carried".equals(orderStatus_paid)) {
                    carriedStatus = R.string.invitation_state1;
                } else {
                    carriedStatus = R.string.invitation_state2;
                }
                statusText = carriedStatus;
                statusColor = R.color.color_green;
                baseViewHolder.setText(R.id.tv_state, statusText);
                baseViewHolder.setTextColorRes(R.id.tv_state, statusColor);

                CommonUtils.setHeightDp(baseViewHolder.getView(R.id.root), 96f);
                // Pay-now is always hidden once the order is paid or cancelled.
                baseViewHolder.setGone(R.id.paynow, true);
                break;
            case "cancelled":
                statusText = R.string.invitation_state3;
                statusColor = R.color.color_gray;
                baseViewHolder.setText(R.id.tv_state, statusText);
                baseViewHolder.setTextColorRes(R.id.tv_state, statusColor);

                CommonUtils.setHeightDp(baseViewHolder.getView(R.id.root), 96f);
                baseViewHolder.setGone(R.id.paynow, true);
                break;
            // Any other status passes a message containing it to d_2.M and returns. The title,
            // time and price are already set, but the state label, height and pay-now visibility
            // keep whatever the reused view last had.
            default:
                com.bumptech.glide.d_2.M("Wrong order invoice status: " + orderBean.getInvoice_status());
                return;
        }
    }
}
