/*
 * Serves the orders screen as refresh listener, row click listener, row-child click listener and
 * consumer of loaded orders, with each instance bound to one fragment. A refresh delegates to the
 * fragment's loadOrders, and a loaded OrdersBean replaces the adapter's items. A child click opens
 * that order's detail dialog, and a row click asks the user to confirm cancelling the order.
 */
package app.order.ui;

import android.view.View;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.calvenia.vpn.R;

import app.adapter.BaseAdapter;
import app.billing.dialog.OrderDetailDialog;
import app.click.ItemChildClickListener;
import app.click.ItemClickListener;
import app.dialog.AlertDialogBuilder;
import app.refresh.RefreshListener;
import util.ExceptionFactory;
import io.reactivex.functions.Consumer;

public final class OrdersCallback implements RefreshListener, ItemChildClickListener, ItemClickListener, Consumer {
    public final OrdersFragment fragment;

    public OrdersCallback(OrdersFragment ordersFragment) {
        this.fragment = ordersFragment;
    }

    @Override // app.refresh.RefreshListener
    public void onRefresh() {
        this.fragment.loadOrders();
    }

    @Override // app.rx.functions.Consumer2
    public void accept(Object obj) {
        OrdersBean ordersBean = (OrdersBean) obj;
        OrdersFragment ordersFragment = this.fragment;
        ordersFragment.adapter.setItems(ordersBean.getOrders());
        // The flag named loading is set on the first result, so the empty view is updated only
        // then.
        if (!ordersFragment.loading) {
            ordersFragment.loading = true;
            ordersFragment.adapter.updateEmptyView();
        }
    }

    @Override // app.click.ItemChildClickListener
    public void onChildItemSelected(int i) {
        OrdersFragment ordersFragment = this.fragment;
        ordersFragment.getClass();
        // The position i is used directly as an index into adapter.data.
        new OrderDetailDialog(ordersFragment.requireActivity(), (OrdersBean.OrderBean) ordersFragment.adapter.data.get(i)).show();
    }

    @Override // app.click.ItemClickListener
    public void onItemClick(BaseAdapter adapter, View view, int position) {
        // Forwards the click to the shared helper together with this listener.
        ExceptionFactory.dispatchItemClick(this, adapter, view, position);
    }

    @Override // app.click.ItemClickListener
    public void onItemSelected(int i) {
        OrdersFragment ordersFragment = this.fragment;
        ordersFragment.getClass();
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(ordersFragment.requireActivity());
        alertDialogBuilder.setTitleText(ordersFragment.getString(R.string.text_cancel_order_title));
        // CancelOrderListener receives the fragment and the row position the dialog was opened
        // for.
        alertDialogBuilder.listener = new CancelOrderListener(ordersFragment, i);
        alertDialogBuilder.show();
    }

    @Override // app.click.ItemChildClickListener
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // Forwards the child click to the shared helper together with this listener.
        ExceptionFactory.dispatchItemChildClick(this, adapter, view, position);
    }
}
