/*
 * Shows the full details of one order: onInitView maps the invoice status string to a label and
 * colour, shows the coupon and balance deductions only when positive, and fills price, total,
 * trade number and times from the OrderBean. onThrottleClick copies the trade number or closes the
 * dialog, as in the exchange log dialog.
 */
package app.billing.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.calvenia.vpn.R;

import app.dialog.BaseDialog;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.lifecycle.UrlPatterns;
import app.startup.ErrorHandler;
import app.util.UrlUtils;
import util.ExceptionFactory;
import listener.ThrottleClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class OrderDetailDialog extends BaseDialog implements ThrottleClickListener {

    public final OrdersBean.OrderBean order;

    public ConstraintLayout planContainer;

    public ConstraintLayout balanceContainer;

    public TextView planNameView;

    public TextView statusView;

    public TextView priceView;

    public TextView couponPriceView;

    public TextView balancePriceView;

    public TextView totalView;

    public TextView tradeNoView;

    public TextView timeView;

    public TextView payTimeView;

    public LinearLayout container;

    public Button okButton;

    public OrderDetailDialog(FragmentActivity activity, OrdersBean.OrderBean order) {
        super(activity);
        this.order = order;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_order_details;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        this.planNameView = this.findViewById(R.id.plan_name);
        this.statusView = this.findViewById(R.id.order_status);
        this.priceView = this.findViewById(R.id.total);
        this.planContainer = this.findViewById(R.id.plan_container);
        this.couponPriceView = this.findViewById(R.id.coupon_pay_price);
        this.balanceContainer = this.findViewById(R.id.balance_container);
        this.balancePriceView = this.findViewById(R.id.balance_pay_price);
        this.totalView = this.findViewById(R.id.total_to_pay);
        this.container = this.findViewById(R.id.trade_no_container);
        this.tradeNoView = this.findViewById(R.id.trade_no);
        this.timeView = this.findViewById(R.id.creat_time);
        this.payTimeView = this.findViewById(R.id.invoice_pay_time);
        this.okButton = this.findViewById(R.id.btn_ok);

        this.planNameView.setText(this.order.getPlan().getName());

        String invoiceStatus = this.order.getInvoice_status();
        // getClass() makes a null invoice status throw before the switch; strings not listed leave
        // statusIndex at -1 and reach the default branch below.
        invoiceStatus.getClass();
        int statusIndex = -1;
        switch (invoiceStatus) {
            case "unpaid":
                statusIndex = 0;
                break;
            case "paid_admin":
                statusIndex = 1;
                break;
            case "cancelled":
                statusIndex = 2;
                break;
            case "paid_balance":
                statusIndex = 3;
                break;
            case "paid_gateway":
                statusIndex = 4;
                break;
        }

        // Example: paid_balance maps to 3 and shares one branch with 1 and 4, showing
        // order_carried when the order status is carried and order_paid otherwise, both in
        // brand_orange.
        switch (statusIndex) {
            case 0:
                this.statusView.setText(R.string.order_unpaid);
                this.statusView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.colorAccent));
                break;
            case 1:
            case 3:
            case 4:
                if ("carried".equals(this.order.getStatus())) {
                    this.statusView.setText(R.string.order_carried);
                } else {
                    this.statusView.setText(R.string.order_paid);
                }
                this.statusView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.brand_orange));
                break;
            case 2:
                this.statusView.setText(R.string.order_cancelled);
                this.statusView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.status_error));
                break;
            default:
                // For an unknown status the text and colour from the layout stay as they are; only
                // a message holding the raw status string is passed on.
                com.bumptech.glide.d_2.M("Wrong order invoice status: " + this.order.getInvoice_status());
                break;
        }

        this.priceView.setText(this.getContext().getString(R.string.common_currency)
            + UrlPatterns.formatDouble(this.order.getPlan().getPrice(), 2));

        // Visibility 0 is View.VISIBLE and 8 is View.GONE; a coupon amount of 0.0 or less hides
        // planContainer, which holds the coupon row, and a positive one is shown with a minus sign
        // before the currency.
        if (this.order.getCoupon_pay_price() > 0.0) {
            this.planContainer.setVisibility(0);
            this.couponPriceView.setText("-" + this.getContext().getString(R.string.common_currency)
                + UrlPatterns.formatDouble(this.order.getCoupon_pay_price(), 2));
        } else {
            this.planContainer.setVisibility(8);
        }

        if (this.order.getBalance_pay_price() > 0.0) {
            this.balanceContainer.setVisibility(0);
            this.balancePriceView.setText("-" + this.getContext().getString(R.string.common_currency)
                + UrlPatterns.formatDouble(this.order.getBalance_pay_price(), 2));
        } else {
            this.balanceContainer.setVisibility(8);
        }

        // totalView shows the order's own price, a separate field from the plan price shown in
        // priceView.
        this.totalView.setText(this.getContext().getString(R.string.common_currency)
            + UrlPatterns.formatDouble(this.order.getPrice(), 2));

        this.tradeNoView.setText(this.order.getTrade_no());

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppContext.getLocale());
        this.timeView.setText(dateFormat.format(new Date(this.order.getCreate_time())));

        // Pay time is optional: when null the view keeps its layout text, otherwise the same
        // formatter as the creation time is reused.
        if (this.order.getInvoice_pay_time() != null) {
            this.payTimeView.setText(dateFormat.format(new Date(this.order.getInvoice_pay_time().longValue())));
        }

        this.container.setOnClickListener(this);
        this.tradeNoView.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ExceptionFactory.dispatchThrottleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        int viewId = view.getId();
        // Either the container or the number copies the shown trade number and then shows
        // common_copied; getClass() throws if no ErrorHandler is registered.
        if (viewId == R.id.trade_no_container || viewId == R.id.trade_no) {
            UrlUtils.copyText(this.tradeNoView.getText());
            ServiceLocator.getInstance(ErrorHandler.class).getClass();
            ErrorHandler.showErrorRes(R.string.common_copied);
        } else if (viewId == R.id.btn_ok) {
            this.dismiss();
        }
    }
}
