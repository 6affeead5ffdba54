/*
 * Shows the user's orders in a pull-to-refresh RecyclerView. onViewCreated wires a
 * SmartRefreshLayout and an InvoiceOrderAdapter, and sets OrdersCallback instances as the refresh,
 * item-click and child-click listeners. It then starts an automatic refresh. loadOrders fetches
 * the order list, passes the result to an OrdersCallback on the main thread and errors to the
 * ErrorHandler. It keeps the subscription in disposable, so each new load cancels the one still
 * running.
 */
package app.order.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.OrdersBean;
import com.calvenia.vpn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.adapter.BaseAdapter;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import ui.insets.BaseInsetsFragment;




import app.di.ServiceLocator;

import app.dispatch.ActionDispatcher;

import io.reactivex.disposables.Disposable;

import util.ExceptionFactory;

import io.reactivex.exceptions.Exceptions;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import app.startup.ErrorHandler;

import com.scwang.smart.refresh.header.ClassicsHeader;

import app.network.ApiRequest;




import app.account.ShopPlansRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;





// Fragment displaying orders
public class OrdersFragment extends BaseInsetsFragment {

    // RecyclerView components
    public InvoiceOrderAdapter adapter;
    /**
     * These fields are assigned in onViewCreated and are null before that point.
     */
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public static final int INITIAL_PAGE = 0;
    public boolean loading = false;

    // Network request disposable
    public Disposable disposable;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Setup SmartRefreshLayout
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));

        // This is a separate OrdersCallback instance from the ones used for clicks and for load
        // results.
        refreshLayout.setOnRefreshListener(new OrdersCallback(this));

        // Setup RecyclerView
        adapter = new InvoiceOrderAdapter(this);
        // Adding the paynow id here lets clicks on that view reach the itemChildClickListener set
        // below, separately from whole-row clicks.
        adapter.childClickViewIds.add(R.id.paynow);  // Click listener for PayNow button
        BaseAdapter baseAdapter = adapter;
        baseAdapter.itemClickListener = new OrdersCallback(this);
        baseAdapter.itemChildClickListener = new OrdersCallback(this);
        recyclerView.setAdapter(baseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The decoration receives this fragment and the value 1 and is added once per view
        // creation.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 1));

        // autoRefresh shows the header and fires the refresh listener, so the first load starts
        // without the user pulling.
        refreshLayout.autoRefresh();
    }

    public void loadOrders() {
        // Cancel any existing disposable
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        ShopPlansRepository.getInstance();
        Single single = new ApiRequest("/api/trans/shop/orders").createService(OrdersBean.class).observeOn(AndroidSchedulers.mainThread());
        // FieldClearer runs through doFinally when the request succeeds, fails or is disposed.
        FieldClearer finallyAction = new FieldClearer(this, 1);
        // The subscription is disposed automatically when the fragment's lifecycle reaches
        // ON_DESTROY.
        AutoDisposeConverter scopeHolder = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
        OrdersCallback onSuccess = new OrdersCallback(this);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            try {
                ((SingleSubscribeProxy) single.doFinally(finallyAction).as(scopeHolder)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                // Fatal errors are rethrown as they are, and every other failure is turned into a
                // NullPointerException with the failure as its cause.
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            // The NullPointerException built by the inner catch passes through unchanged, so only
            // fatal errors rethrown by throwIfFatal reach ExceptionFactory.wrap.
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
        }
        // The ConsumerSingleObserver is itself the Disposable, and storing it lets the next
        // loadOrders call cancel this request.
        this.disposable = observer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_orders;
    }
}
