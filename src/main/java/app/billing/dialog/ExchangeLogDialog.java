/*
 * Shows the details of one exchange log entry in a read-only dialog: onInitView fills plan name,
 * price, status, trade number and creation time from the LogBean given to the constructor, and
 * onThrottleClick lets the user copy the trade number or close the dialog.
 */
package app.billing.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvenia.datacenter.http.modules.base.trans.shop.card.beans.ExchangeLogsBean;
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

public final class ExchangeLogDialog extends BaseDialog implements ThrottleClickListener {

    public final ExchangeLogsBean.LogBean log;

    public TextView tradeNoView;

    public LinearLayout container;

    public TextView statusView;

    public TextView priceView;

    public TextView timeView;

    public TextView planNameView;

    public Button okButton;

    public ExchangeLogDialog(FragmentActivity activity, ExchangeLogsBean.LogBean log) {
        super(activity);
        this.log = log;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_redeem_record_details;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        this.planNameView = this.findViewById(R.id.plan_name);
        this.statusView = this.findViewById(R.id.order_status);
        this.priceView = this.findViewById(R.id.total);
        this.container = this.findViewById(R.id.trade_no_container);
        this.tradeNoView = this.findViewById(R.id.trade_no);
        this.timeView = this.findViewById(R.id.creat_time);
        this.okButton = this.findViewById(R.id.btn_ok);

        this.planNameView.setText(this.log.getPlan().getName());
        // The price shown is the plan's price, prefixed by the currency string and passed through
        // formatDouble with 2 as the second argument.
        this.priceView.setText(this.getContext().getString(R.string.common_currency)
            + UrlPatterns.formatDouble(this.log.getPlan().getPrice(), 2));

        // Only the exact string carried gets order_carried; any other status, null included, shows
        // the exchange label.
        if ("carried".equals(this.log.getStatus())) {
            this.statusView.setText(R.string.order_carried);
        } else {
            this.statusView.setText(R.string.exchange);
        }

        this.tradeNoView.setText(this.log.getTrade_no());
        // create_time is handed to Date as milliseconds since the epoch and printed as
        // year-month-day with 24-hour time in the app locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppContext.getLocale());
        this.timeView.setText(dateFormat.format(new Date(this.log.getCreate_time())));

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
        // Tapping either the container or the number itself copies the text currently shown, then
        // shows common_copied; the getClass() call throws if no ErrorHandler is registered.
        if (viewId == R.id.trade_no_container || viewId == R.id.trade_no) {
            UrlUtils.copyText(this.tradeNoView.getText());
            ServiceLocator.getInstance(ErrorHandler.class).getClass();
            ErrorHandler.showErrorRes(R.string.common_copied);
        } else if (viewId == R.id.btn_ok) {
            this.dismiss();
        }
    }
}
