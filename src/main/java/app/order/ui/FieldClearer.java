/*
 * Runs as an Rx Action, as in the exchange-log doFinally, and caseId picks what to reset on
 * target. Most cases null the field that holds a pending subscription, so the owner sees no
 * request in flight. The list screens also finish their refresh or load-more animation and update
 * the empty view. target must be the type its case casts to, or run throws ClassCastException.
 */
package app.order.ui;

import app.billing.dialog.CheckoutDialog;
import app.lottery.ResultLoader;
import app.misc.Counter;
import app.popup.VipActivityChecker;
import io.reactivex.functions.Action;
import app.serverlist.ProxyGroup;
import app.shop.ShopFragment;
import app.sync.AccountManager;
import app.sync.ApiServerManager;
import app.sync.CertLoader;
import app.sync.MessageUnreadManager;
import app.sync.ServersManager;
import app.load.LoadTask;
import app.telemetry.StatisticsManager;

import com.calvenia.vpn.manager.notice.NoticePlayer;
import com.calvenia.vpn.ui.BalanceDetailActivity;
import com.calvenia.vpn.ui.InviteDetailActivity;
import com.calvenia.vpn.ui.RebateDetailActivity;
import com.calvenia.vpn.ui.TrafficActivity;
import com.calvenia.vpn.ui.WithdrawActivity;
import com.calvenia.vpn.ui.WithdrawOrderActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FieldClearer implements Action {
    /**
     * Selects the switch branch in run; any id outside 0 to 21 falls to the default.
     */
    public final int caseId;
    /**
     * The object that the chosen case casts and updates; this action holds a reference to it.
     */
    public final Object target;

    public FieldClearer(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // app.rx.functions.Action
    public final void run() {
        switch (this.caseId) {
            // Besides clearing the disposable, this case ends the refresh animation and re-enables
            // pull-to-refresh for the next load.
            case 0:
                ExchangeLogsFragment exchangeLogsFragment = (ExchangeLogsFragment) this.target;
                exchangeLogsFragment.disposable = null;
                exchangeLogsFragment.refreshLayout.finishRefresh();
                exchangeLogsFragment.refreshLayout.setEnableRefresh(true);
                return;
            case 1:
                // Performs the same reset as case 0, for the orders screen.
                OrdersFragment ordersFragment = (OrdersFragment) this.target;
                ordersFragment.disposable = null;
                ordersFragment.refreshLayout.finishRefresh();
                ordersFragment.refreshLayout.setEnableRefresh(true);
                return;
            case 2:
                ((ProxyGroup) this.target).pendingSubscription = null;
                return;
            case 3:
                ((ShopFragment) this.target).requestDisposable = null;
                return;
            case 4:
                // After dropping the load handle, this case also turns the manager's loading flag
                // off.
                AccountManager accountManager = (AccountManager) this.target;
                accountManager.accountLoad = null;
                accountManager.setLoading(false);
                return;
            case 5:
                ((ApiServerManager) this.target).subscription = null;
                return;
            case 6:
                ((CertLoader) this.target).loadSubscription = null;
                return;
            case 7:
                ((ResultLoader) this.target).pending = null;
                return;
            case 8:
                ((MessageUnreadManager) this.target).subscription = null;
                return;
            case 9:
                ((ServersManager) this.target).loadSubscription = null;
                return;
            case 10:
                ((LoadTask) this.target).callback = null;
                return;
            case 11:
                ((AtomicBoolean) this.target).set(true);
                return;
            case 12:
                ((VipActivityChecker) this.target).activitySubscription = null;
                return;
            case 13:
                ((NoticePlayer) this.target).disposable = null;
                return;
            case 14:
                ((StatisticsManager) this.target).periodicTask = null;
                return;
            case 15:
                // Ends both refresh and load-more, then updates the adapter's empty view; cases
                // 16, 17, 18 and 20 repeat this for their own screens.
                BalanceDetailActivity balanceDetailActivity = (BalanceDetailActivity) this.target;
                balanceDetailActivity.refreshLayout.finishRefresh();
                balanceDetailActivity.refreshLayout.finishLoadMore();
                balanceDetailActivity.logAdapter.updateEmptyView();
                return;
            case 16:
                // Follows the same finish sequence as case 15, for the invite list and its
                // adapter.
                InviteDetailActivity inviteDetailActivity = (InviteDetailActivity) this.target;
                inviteDetailActivity.refreshLayout.finishRefresh();
                inviteDetailActivity.refreshLayout.finishLoadMore();
                inviteDetailActivity.inviteAdapter.updateEmptyView();
                return;
            case 17:
                // Follows the same finish sequence as case 15, for the rebate list.
                RebateDetailActivity rebateDetailActivity = (RebateDetailActivity) this.target;
                rebateDetailActivity.refreshLayout.finishRefresh();
                rebateDetailActivity.refreshLayout.finishLoadMore();
                rebateDetailActivity.rebateAdapter.updateEmptyView();
                return;
            case 18:
                // Follows the same finish sequence as case 15, for the traffic list.
                TrafficActivity trafficActivity = (TrafficActivity) this.target;
                trafficActivity.refreshLayout.finishRefresh();
                trafficActivity.refreshLayout.finishLoadMore();
                trafficActivity.adapter.updateEmptyView();
                return;
            // Only drops the pending request handle; nothing about refresh state changes here.
            case 19:
                ((WithdrawActivity) this.target).disposable = null;
                return;
            case 20:
                WithdrawOrderActivity withdrawOrderActivity = (WithdrawOrderActivity) this.target;
                withdrawOrderActivity.refreshLayout.finishRefresh();
                withdrawOrderActivity.refreshLayout.finishLoadMore();
                withdrawOrderActivity.adapter.updateEmptyView();
                return;
            case 21:
                ((CheckoutDialog) this.target).couponDisposable = null;
                return;
            default:
                // Any other id treats target as a Counter and runs its runnable if one is set; a
                // null runnable does nothing.
                Runnable runnable = (Runnable) ((Counter) this.target).runnable;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
