/*
 * Shows the exchange-log list inside a pull-to-refresh layout, with ExchangeLogsPresenter
 * instances as the refresh listener and the row-click listener. The presenter writes back into the
 * public fields: disposable holds the request in flight, loaded marks that the first result has
 * arrived, and adapter receives the logs. autoRefresh at the end of onViewCreated starts the first
 * load, so the views and adapter must be set up before that call.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ui.insets.BaseInsetsFragment;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import io.reactivex.disposables.Disposable;

public class ExchangeLogsFragment extends BaseInsetsFragment {
    public static final int DEFAULT_TYPE = 0;
    public ExchangeLogsAdapter adapter;
    public Disposable disposable;
    public boolean loaded;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override // ui.insets.BaseInsetsFragment
    public final int getLayoutId() {
        return R.layout.fragment_exchange_logs;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list);
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        Context S = requireContext();
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(S));
        SmartRefreshLayout smartRefreshLayout2 = this.refreshLayout;
        Context S2 = requireContext();
        smartRefreshLayout2.setRefreshFooter(new ClassicsFooter(S2));
        this.refreshLayout.setOnRefreshListener(new ExchangeLogsPresenter(this));
        // Starts with no data; the presenter's accept fills it after each load.
        ExchangeLogsAdapter exchangeLogsAdapter = new ExchangeLogsAdapter(R.layout.item_exchange_logs, null);
        this.adapter = exchangeLogsAdapter;
        exchangeLogsAdapter.itemChildClickListener = new ExchangeLogsPresenter(this);
        exchangeLogsAdapter.childClickViewIds.add(R.id.root); // the whole row opens the log's detail
        this.recyclerView.setAdapter(this.adapter);
        // called only for its side effect; the result is not used
        requireContext();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Kind 0 gives this fragment's rows side and top margins, and skips them while the adapter
        // is empty.
        this.recyclerView.addItemDecoration(new SpacingDecoration(this, 0));
        // Fires onRefresh, which reads refreshLayout and adapter, so both must be assigned above.
        this.refreshLayout.autoRefresh();
    }
}
