/*
 * Turns the stored server config into a cached tree of label groups, filter groups and nodes,
 * checks the persisted VPN server selection against that tree, and asks the Clash config manager
 * to activate the chosen proxy. The singleton's constructor repairs the stored selection,
 * activates it through syncActiveServer, adds a GroupObserver to ClashConfigManager and subscribes
 * itself to the VPN event bus. A servers event drops the cached tree, notifies listeners,
 * revalidates the selection and activates the result; a selected-server event only notifies
 * listeners. When nothing usable is stored but groups exist, activation falls back to label "none"
 * with the "PROXY-url-test" entry.
 */
package app.clash.config;

import android.annotation.SuppressLint;
import android.util.Pair;

import app.account.VpnRepository;
import app.datacenter.store.AppSettings;
import app.datacenter.store.ServerConfigStore;
import app.dispatch.ActionDispatcher;
import app.core.AppContext;
import app.holder.ServerBeanHolder;
import app.holder.ServersHolder;
import app.serverlist.GroupObserver;
import app.di.ServiceLocator;
import app.startup.ErrorHandler;
import app.support.AppLogger;
import app.sync.ServersManager;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.datacenter.proxy.beans.AppInfo;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.util.ServiceIconMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

public final class ClashServerManager {
    public static ClashServerManager instance;
    /**
     * Listeners are notified from a copy of this list, so a callback may add or remove listeners
     * without breaking the iteration.
     */
    public final LinkedList<ServerListener> listeners = new LinkedList<>();
    /**
     * Cached result of getServerGroups; null means the tree is rebuilt from ServerConfigStore on
     * the next call, which onServersChanged forces by resetting it.
     */
    public ServerGroups serverGroups;

    /**
     * Repairs the persisted selection before the first activation. A result of (x, false) clears
     * it from the store. A result of (false, true), an available node found only under "none", is
     * rewritten to label "none" with the same proxy name and saved. A result of (true, true)
     * leaves it as is.
     */
    public ClashServerManager() {
        VpnRepository.getInstance();
        AppInfo.ServerBean vpnServer = AppSettings.getAppInfoStore().appInfo.getVpnServer();
        AppLogger appLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "Start check last select server valid: " + vpnServer);
        if (vpnServer != null) {
            Pair validateServer = validateServer(vpnServer, getServerGroups());
            AppLogger appLogger2 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            appLogger2.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "Last select server validation: " + validateServer);
            boolean booleanValue = ((Boolean) validateServer.first).booleanValue();
            if (!((Boolean) validateServer.second).booleanValue()) {
                VpnRepository.getInstance();
                VpnRepository.setVpnServer(null);
            } else if (!booleanValue) {
                vpnServer = new AppInfo.ServerBean("none", vpnServer.getProxyName());
                VpnRepository.getInstance();
                VpnRepository.setVpnServer(vpnServer);
            }
        }
        AppLogger appLogger3 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger3.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "End check last select server invalid: " + vpnServer);
        // syncActiveServer reads the store again, so it sees the repaired or cleared selection
        // rather than the local vpnServer.
        syncActiveServer();
        ClashConfigManager.getInstance().listeners.add(new GroupObserver(this, 2));
        // Registering on the event bus lets onServersChanged and onVPNServerChanged receive
        // ServersHolder and ServerBeanHolder events on the main thread.
        VpnRepository.getInstance().getEventBus().register(this);
    }

    /**
     * Both outcomes pass through a ServerResultHandler built with the same server bean, mode 0 for
     * errors and mode 1 for success. The two callers in this class subscribe, observe on the main
     * thread and send errors to ErrorHandler.
     */
    public static Single activateServer(AppInfo.ServerBean serverBean) {
        AppLogger appLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "ActiveServer start: " + serverBean);
        // Queued behind the config updates, so the controller is asked once the config it answers for is loaded.
        Single source = ClashConfigManager.getInstance().lock.b(new ClashCallable(serverBean, 1));
        return (source.doOnError(new ServerResultHandler(serverBean, 0))).doOnSuccess(new ServerResultHandler(serverBean, 1));
    }

    /**
     * Created lazily on the first call, without locking. That first call also runs the
     * constructor's selection repair, the first activation and the listener registrations.
     */
    public static ClashServerManager getInstance() {
        if (instance == null) {
            instance = new ClashServerManager();
        }
        return instance;
    }

    // Returns (label group found, node available) for the given server.
    public static Pair validateServer(AppInfo.ServerBean serverBean, ServerGroups serverGroups) {
        boolean found = false;
        boolean valid = false;
        // Only the first group whose code matches the label is checked, and within it only the
        // filter group with id 1, which getServerGroups fills with every node of the label.
        for (ServerGroup labelGroup : (List<ServerGroup>) serverGroups.groups) {
            if (labelGroup.code.equals(serverBean.getLabelCode())) {
                for (ServerGroupItem filterGroup : (List<ServerGroupItem>) labelGroup.items) {
                    if (filterGroup.id == 1L) {
                        for (ServerNode node : (List<ServerNode>) filterGroup.nodes) {
                            if (node.proxyName.equals(serverBean.getProxyName())) {
                                // Any non-zero status counts as available; status 0 or no matching
                                // proxy leaves valid false.
                                valid = node.status != 0;
                                break;
                            }
                        }
                        break;
                    }
                }
                // found becomes true once the label group exists, even if it has no filter 1 group
                // or lacks the proxy, so (true, false) means the node is missing or unavailable
                // under that label.
                found = true;
                break;
            }
        }
        // With no matching label, the proxy is looked up in the "none" group, which holds all
        // nodes, and found stays false even when it is there. For example, ("asia","X") with X
        // available only under "none" gives (false, true).
        if (!found) {
            for (ServerGroup labelGroup : (List<ServerGroup>) serverGroups.groups) {
                if (labelGroup.code.equals("none")) {
                    for (ServerGroupItem filterGroup : (List<ServerGroupItem>) labelGroup.items) {
                        if (filterGroup.id == 1L) {
                            for (ServerNode node : (List<ServerNode>) filterGroup.nodes) {
                                if (node.proxyName.equals(serverBean.getProxyName())) {
                                    valid = node.status != 0;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return new Pair(Boolean.valueOf(found), Boolean.valueOf(valid));
    }

    /**
     * Resolves the stored selection to its (label group, node) pair. Returns null when nothing is
     * stored, the label group is missing, it has no filter 1 group or that group lacks the proxy.
     * Unlike validateServer, it has no fallback to the "none" group and does not check node
     * status.
     */
    public final Pair findSelectedNode() {
        VpnRepository.getInstance();
        AppInfo.ServerBean vpnServer = AppSettings.getAppInfoStore().appInfo.getVpnServer();
        if (vpnServer == null) {
            return null;
        }
        for (ServerGroup labelGroup : (List<ServerGroup>) getServerGroups().groups) {
            if (labelGroup.code.equals(vpnServer.getLabelCode())) {
                for (ServerGroupItem filterGroup : (List<ServerGroupItem>) labelGroup.items) {
                    if (filterGroup.id == 1L) {
                        for (ServerNode node : (List<ServerNode>) filterGroup.nodes) {
                            if (node.proxyName.equals(vpnServer.getProxyName())) {
                                return new Pair(labelGroup, node);
                            }
                        }
                        return null;
                    }
                }
                return null;
            }
        }
        return null;
    }

    // Builds the label groups; label -1 ("none") collects all nodes, filter 1 holds every node of a label.
    public final ServerGroups getServerGroups() {
        // Built once and reused until onServersChanged clears the cache. A missing or node-less
        // config gives an empty group list, which stops the default server from being generated.
        if (this.serverGroups == null) {
            VpnRepository.getInstance();
            ServersManager.getInstance();
            ServersBean servers = (ServersBean) ServerConfigStore.getServersStore().value;
            ServerGroups groups;
            if (servers != null && !servers.getNodes().isEmpty()) {
                ArrayList<ServersBean.LabelBean> labels = new ArrayList<>(servers.getLabels().size() + 1);
                // The synthetic "none" label with id -1 goes first, so it leads the group list
                // ahead of the config's labels.
                ServersBean.LabelBean defaultLabel = new ServersBean.LabelBean();
                defaultLabel.setId(-1L);
                defaultLabel.setCode("none");
                defaultLabel.setName(AppContext.get().getString(2131820815));
                labels.add(defaultLabel);
                labels.addAll(servers.getLabels());
                // nodesByLabel is read below as a map from label id to a map of filter id to node
                // list. Each node is added once under -1 and once for each label id it carries.
                HashMap nodesByLabel = new HashMap(labels.size());
                for (ServersBean.NodeBean node : servers.getNodes()) {
                    ServiceIconMap.addNodeToGroups(node, -1L, nodesByLabel);
                    if (node.getLabels() != null && !node.getLabels().isEmpty()) {
                        for (Long labelId : node.getLabels()) {
                            ServiceIconMap.addNodeToGroups(node, labelId, nodesByLabel);
                        }
                    }
                }
                // Filter id 1 must exist because validateServer and findSelectedNode look nodes up
                // only there; when the config lacks it, a default filter is inserted at the front.
                boolean hasDefaultFilter = false;
                for (ServersBean.FilterBean filter : servers.getFilters()) {
                    if (filter.getId() == 1L) {
                        hasDefaultFilter = true;
                        break;
                    }
                }
                List<ServersBean.FilterBean> filters;
                if (hasDefaultFilter) {
                    filters = servers.getFilters();
                } else {
                    ArrayList<ServersBean.FilterBean> withDefault = new ArrayList<>(servers.getFilters().size() + 1);
                    ServersBean.FilterBean defaultFilter = new ServersBean.FilterBean();
                    defaultFilter.setId(1L);
                    defaultFilter.setName(AppContext.get().getString(2131820813));
                    withDefault.add(defaultFilter);
                    withDefault.addAll(servers.getFilters());
                    filters = withDefault;
                }
                ArrayList labelGroups = new ArrayList(labels.size());
                for (ServersBean.LabelBean label : labels) {
                    // A label with no nodes has no entry here and is left out of the result, as is
                    // a label whose filter buckets are all empty.
                    Map nodesByFilter = (Map) nodesByLabel.get(label.getId());
                    ServerGroup labelGroup = null;
                    if (nodesByFilter != null) {
                        ArrayList filterGroups = new ArrayList(filters.size());
                        for (ServersBean.FilterBean filter : filters) {
                            String code = label.getCode();
                            List nodes = (List) nodesByFilter.get(filter.getId());
                            if (nodes != null && !nodes.isEmpty()) {
                                ArrayList entries;
                                // The "none" label's filter 1 group gets a leading entry with
                                // status 2 and proxy name "PROXY-url-test", the name of the
                                // generated default server. That is why validateServer returns
                                // (true, true) for the default.
                                if (filter.getId() == 1L && code.equals("none")) {
                                    entries = new ArrayList(nodes.size() + 1);
                                    entries.add(new ServerNode(2, null, null, AppContext.get().getString(2131820823), "PROXY-url-test"));
                                } else {
                                    entries = new ArrayList(nodes.size());
                                }
                                for (ServersBean.NodeBean node : (List<ServersBean.NodeBean>) nodes) {
                                    // The node name fills both trailing arguments. The last one is
                                    // the proxy name that selections are matched on, as in the
                                    // "PROXY-url-test" entry above.
                                    entries.add(new ServerNode(node.getNode_status(), node.getIcon(), node.getNation(), node.getName(), node.getName()));
                                }
                                filterGroups.add(new ServerGroupItem(filter.getId(), filter.getName(), entries));
                            }
                        }
                        if (!filterGroups.isEmpty()) {
                            labelGroup = new ServerGroup(label.getCode(), label.getName(), (Integer) ServiceIconMap.serviceIconIds.get(label.getCode()), label.getIcon(), filterGroups);
                        }
                    }
                    if (labelGroup != null) {
                        labelGroups.add(labelGroup);
                    }
                }
                groups = new ServerGroups(labelGroups);
            } else {
                groups = new ServerGroups(Collections.emptyList());
            }
            this.serverGroups = groups;
        }
        return this.serverGroups;
    }

    /**
     * Activates the stored selection, or the default ("none","PROXY-url-test") when nothing is
     * stored and groups exist; the default is activated without being saved to the store. With no
     * selection and no groups, nothing is activated.
     */
    public final void syncActiveServer() {
        VpnRepository.getInstance();
        AppInfo.ServerBean vpnServer = AppSettings.getAppInfoStore().appInfo.getVpnServer();
        AppLogger appLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "SyncActiveServer start: " + vpnServer);
        if (vpnServer == null && !getServerGroups().groups.isEmpty()) {
            vpnServer = new AppInfo.ServerBean("none", "PROXY-url-test");
            AppLogger appLogger2 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            appLogger2.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "SyncActiveServer generateDefaultServer: " + vpnServer);
        }
        if (vpnServer != null) {
            AppLogger appLogger3 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            appLogger3.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "SyncActiveServer activeServer: " + vpnServer);
            // The result is delivered through AndroidSchedulers.mainThread(), and errors go to the registered
            // ErrorHandler.
            activateServer(vpnServer).observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
        }
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "SyncActiveServer end");
    }

    /**
     * Handles a new server config by dropping the cache, notifying listeners and revalidating the
     * stored selection. (true, true) reactivates the selection unchanged. (false, true) clears the
     * store and activates ("none", proxy) without saving it. Any (x, false) clears the store and
     * activates the default if groups exist. With nothing stored, the default is activated when
     * groups exist; otherwise nothing is activated.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onServersChanged(ServersHolder serversHolder) {
        AppInfo.ServerBean serverBean = null;
        AppLogger appLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        ServersBean servers = serversHolder.value;
        appLogger.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "onServersChanged. servers: " + (servers == null ? "null" : (Object) Integer.valueOf(servers.hashCode())));
        // Reset before notifying, so listeners calling getServerGroups get a tree rebuilt from the
        // new config rather than the previous one.
        this.serverGroups = null;
        for (ServerListener serverListener : new ArrayList<>(this.listeners)) {
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "notifyServersChanged.");
            serverListener.onServersChanged();
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "notifyActiveServerChanged.");
            serverListener.onActiveServerChanged();
        }
        VpnRepository.getInstance();
        AppInfo.ServerBean vpnServer = AppSettings.getAppInfoStore().appInfo.getVpnServer();
        AppLogger appLogger3 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger3.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "Start check last select server valid: " + vpnServer);
        if (vpnServer != null) {
            ServerGroups serverGroups = getServerGroups();
            Pair validateServer = validateServer(vpnServer, serverGroups);
            AppLogger appLogger4 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            appLogger4.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "Last select server validation: " + vpnServer + " | " + validateServer);
            boolean booleanValue = ((Boolean) validateServer.first).booleanValue();
            boolean booleanValue2 = ((Boolean) validateServer.second).booleanValue();
            // For example, a stored ("asia","X") where "asia" still exists but X now has status 0
            // gives (true, false). The store is cleared and ("none","PROXY-url-test") is activated
            // if any group exists.
            if (!booleanValue2 || !booleanValue) {
                VpnRepository.getInstance();
                VpnRepository.setVpnServer(null);
                if (!booleanValue2) {
                    if (!serverGroups.groups.isEmpty()) {
                        serverBean = new AppInfo.ServerBean("none", "PROXY-url-test");
                        AppLogger appLogger5 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                        appLogger5.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "generateDefaultServer: " + serverBean);
                    }
                } else {
                    // Unlike the constructor, which saves the moved selection, this keeps the
                    // store cleared; only the activation uses label "none".
                    serverBean = new AppInfo.ServerBean("none", vpnServer.getProxyName());
                }
            } else {
                serverBean = vpnServer;
            }
        } else if (!getServerGroups().groups.isEmpty()) {
            serverBean = new AppInfo.ServerBean("none", "PROXY-url-test");
            AppLogger appLogger6 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            appLogger6.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "generateDefaultServer: " + serverBean);
        } else {
            // vpnServer is null here, so nothing is activated when the config has no groups.
            serverBean = vpnServer;
        }
        AppLogger appLogger7 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger7.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "End check last select server invalid: " + serverBean);
        if (serverBean != null) {
            AppLogger appLogger8 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            appLogger8.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "onServersChanged activeServer: " + serverBean);
            activateServer(serverBean).observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
        }
    }

    /**
     * Only notifies listeners, iterating a copy of the list; it does not call activateServer for
     * the new selection.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onVPNServerChanged(ServerBeanHolder serverBeanHolder) {
        AppLogger appLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "onVPNServerChanged: " + serverBeanHolder.value);
        AppLogger appLogger2 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        appLogger2.logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "notifyActiveServerChanged: " + serverBeanHolder.value);
        Iterator it = new ArrayList<>(this.listeners).iterator();
        while (it.hasNext()) {
            ((ServerListener) it.next()).onActiveServerChanged();
        }
    }
}
