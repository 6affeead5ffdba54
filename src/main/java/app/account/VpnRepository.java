/*
 * The single VPN-side repository instance is wired as the listener for the server, account,
 * app-info and lottery sources, so their changes arrive as events on its bus. It also subscribes
 * to the common repository's bus for API config. Static helpers read and change the saved route
 * and chosen server in AppSettings, post events only on a real change, and keep the route within
 * the routes the config allows.
 */
package app.account;

import app.holder.CodeHolder;
import app.holder.ConfigHolder;
import app.holder.ServerBeanHolder;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.lottery.ResultLoader;
import app.load.LoadTask;
import app.datacenter.store.ServerConfigStore;
import app.datacenter.store.ChangeListener;
import app.datacenter.store.AppSettings;
import app.sync.AccountManager;
import app.sync.ServersManager;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.proxy.beans.AppInfo;

import java.util.LinkedList;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public final class VpnRepository extends Repository {

    public static VpnRepository instance;

    public static VpnRepository getInstance() {
        if (instance == null) {
            // The first call does all the wiring before publishing the instance; later calls
            // return the same object and add no new listeners.
            VpnRepository repository = new VpnRepository();

            ServersManager.getInstance().listener = new ServersListener(repository);
            AccountManager.getInstance().listener = new app.events.AccountStateListener(repository);
            ServerConfigStore.getServersStore().listeners = new ServersListener(repository);
            LoadTask.getInstance().listener = new ServersListener(repository);
            // switchRoute and setVpnServer later find this VpnStateListener on the app-info store
            // and use it to reach this repository's bus.
            AppSettings.getAppInfoStore().listener = new VpnStateListener(repository);

            ServerConfigStore accountStore = ServerConfigStore.getAccountInfoStore();
            AccountListener accountListener = new AccountListener(repository);
            ((LinkedList) accountStore.listeners).add(accountListener);
            ServerConfigStore.getServersStore().listeners = new ServersListener(repository);
            ResultLoader lotteryManager = ResultLoader.getInstance();
            LotteryListener lotteryListener = new LotteryListener(repository);
            ((LinkedList) lotteryManager.listeners).add(lotteryListener);

            // This registration is what delivers ConfigHolder events to onApiConfigChanged on the
            // main thread.
            CommonRepository.getInstance().getEventBus().register(repository);
            instance = repository;
        }
        return instance;
    }

    public static int currentRoute() {
        return AppSettings.getAppInfoStore().appInfo.getRoute();
    }

    public static void switchRoute(int route) {
        AppSettings store = AppSettings.getAppInfoStore();
        // Setting the current route again does nothing: nothing is saved or posted.
        if (store.appInfo.getRoute() != route) {
            store.appInfo.setRoute(route);
            store.saveAppInfo();
            ChangeListener listener = store.listener;
            // The route is saved even without a listener, but the server reset and the events
            // happen only when one is set. In that case ServerBeanHolder(null) is posted first, if
            // a server was chosen, and then CodeHolder(route).
            if (listener != null) {
                VpnStateListener stateListener = (VpnStateListener) listener;
                AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
                ((AppLogger) logger).log("com.calvenia.datacenter.repository.VPNRepository",
                        "onRouteChanged: " + route);
                VpnRepository repository = stateListener.vpnRepository;
                // 线路变化时清空已选服务器
                setVpnServer(null);
                repository.getEventBus().post(new CodeHolder(route));
            }
        }
    }

    public static void setVpnServer(AppInfo.ServerBean server) {
        AppSettings store = AppSettings.getAppInfoStore();
        // Objects.equals treats two nulls as equal, so clearing an already empty server does
        // nothing. Otherwise the new server is saved and, when a listener is present, posted as
        // ServerBeanHolder.
        if (!Objects.equals(store.appInfo.getVpnServer(), server)) {
            store.appInfo.setVpnServer(server);
            store.saveAppInfo();
            ChangeListener listener = store.listener;
            if (listener != null) {
                VpnStateListener stateListener = (VpnStateListener) listener;
                AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
                ((AppLogger) logger).log("com.calvenia.datacenter.repository.VPNRepository",
                        "onVPNServerChanged: " + server);
                stateListener.vpnRepository.getEventBus().post(new ServerBeanHolder(server));
            }
        }
    }

    // 当前线路不在可用线路中时切换线路
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiConfigChanged(ConfigHolder holder) {
        ConfigBean config = holder.value;
        // A holder without a config leaves the route alone.
        if (config == null) return;

        int currentRoute = currentRoute();
        // An empty route list forces route 0. When the current route is not allowed, 0 is
        // preferred, then 1, and otherwise 0 again. For example, current route 0 with routes [1,
        // 2] switches to 1, while current route 1 with routes [2, 3] goes to 0. An allowed current
        // route is kept.
        if (config.getAvailable_routes().isEmpty()) {
            switchRoute(0);
        } else if (!config.getAvailable_routes().contains(currentRoute)) {
            if (config.getAvailable_routes().contains(0)) {
                switchRoute(0);
            } else if (config.getAvailable_routes().contains(1)) {
                switchRoute(1);
            } else {
                switchRoute(0);
            }
        }
    }
}
