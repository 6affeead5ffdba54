/*
 * Adds the server list's ViewModel wiring to the init-guarded base: after the base onCreate has
 * built the views, it fetches a ProxyGroup ViewModel and subscribes a ServerListBinder observer to
 * each of its LiveData fields. Observers are tied to the activity's lifecycle, so updates arrive
 * only while it is started.
 */
package app.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import android.os.Bundle;

import app.login.DispatchingCallback;
import androidx.lifecycle.ViewModelProvider;
import app.serverlist.ProxyGroup;
import app.serverlist.ServerListBinder;
import app.state.CachingStateViewModel;

import com.calvenia.vpn.ui.serverlist.ServerListActivity;

public abstract class ServerListBaseActivity extends InitGuardActivity {
    public ViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A refused launch has no views, so no ViewModel or observers are set up.
        if (this.viewSkipped) {
            return;
        }

        // The provider returns the ProxyGroup kept in this activity's ViewModelStore, so a
        // recreated activity gets the same instance and its current values.
        this.viewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras()).get(ProxyGroup.class);

        // This cast means every subclass must be ServerListActivity, and the next line needs the
        // ProxyGroup to be a CachingStateViewModel; otherwise ClassCastException is thrown.
        ServerListActivity activity = (ServerListActivity) this;
        
        ((LiveData) ((CachingStateViewModel) activity.viewModel).cache.value).observe(activity, new DispatchingCallback(activity, 23));
        ProxyGroup proxyGroup = (ProxyGroup) activity.viewModel;

        proxyGroup.connecting.observe(activity, new ServerListBinder(activity, 0));
        proxyGroup.statusColor.observe(activity, new ServerListBinder(activity, 12));
        proxyGroup.busy.observe(activity, new ServerListBinder(activity, 13));
        proxyGroup.showIndicator.observe(activity, new ServerListBinder(activity, 14));
        proxyGroup.statusText.observe(activity, new ServerListBinder(activity, 15));
        proxyGroup.statusTextColor.observe(activity, new ServerListBinder(activity, 16));
        proxyGroup.hasMultipleServers.observe(activity, new ServerListBinder(activity, 1));
        proxyGroup.selectedServer.observe(activity, new ServerListBinder(activity, 2));
        proxyGroup.multipleGroups.observe(activity, new ServerListBinder(activity, 3));
        proxyGroup.groups.observe(activity, new ServerListBinder(activity, 4));
        proxyGroup.servers.observe(activity, new ServerListBinder(activity, 8));
        proxyGroup.hasServers.observe(activity, new ServerListBinder(activity, 9));
        proxyGroup.selectionVisible.observe(activity, new ServerListBinder(activity, 10));
        proxyGroup.pending.observe(activity, new ServerListBinder(activity, 11));
    }
}
