/*
 * Turns a fetched account balance into a checkout prompt. When the Rx stream emits a BalanceBean,
 * accept builds a CheckoutDialog from the captured plan, flag and balance. It hands the dialog's
 * confirm action to a MultiTaskHandler of kind 4, bound to the owning PaymentManager, the plan and
 * the activity, and then shows the dialog.
 */
package app.popup;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.billing.dialog.CheckoutDialog;
import io.reactivex.functions.Consumer;
import app.web.handlers.MultiTaskHandler;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;
import com.calvenia.datacenter.http.modules.base.user.account.beans.BalanceBean;

public final class BalanceConsumer implements Consumer {
    public final Activity activity;
    public final PlansBean.PlanGoodsBean plan;
    public final boolean flag;
    public final PaymentManager owner;

    public BalanceConsumer(PaymentManager owner, FragmentActivity activity, PlansBean.PlanGoodsBean planGoodsBean, boolean flag) {
        this.owner = owner;
        this.activity = activity;
        this.plan = planGoodsBean;
        this.flag = flag;
    }

    @Override
    public final void accept(Object obj) {
        BalanceBean balance = (BalanceBean) obj;
        PaymentManager owner = this.owner;
        // This cast cannot fail, because the only constructor accepts a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) this.activity;
        PlansBean.PlanGoodsBean plan = this.plan;
        CheckoutDialog dialog = new CheckoutDialog(activity, plan, flag, balance);
        dialog.confirmListener = new MultiTaskHandler(owner, plan, activity, 4);
        dialog.show();
    }
}
