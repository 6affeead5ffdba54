package app.sync;

import android.os.SystemClock;

import app.account.ServersListener;
import app.account.VpnRepository;
import app.datacenter.store.AccountListener;
import app.datacenter.store.ServerConfigStore;
import app.di.ServiceLocator;
import app.holder.AccountExpiredEvent;
import app.holder.AccountTrafficOverEvent;
import app.holder.CodeHolder;
import app.holder.IntHolder;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.login.DispatchingCallback;
import app.network.ApiRequest;
import app.order.ui.FieldClearer;
import app.support.AppLogger;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the server list ({@code /api/hall/servers}) into the servers store. {@code loadState} is
 * 0 before the first load, 1 while loading, 2 loaded and 3 failed; each change goes to the VPN
 * repository's bus as an {@link IntHolder}. The list is loaded again on login, logout, a route
 * change, a change of the account's node class or group, account expiry or traffic over, and on
 * coming to the foreground at most once a minute.
 */
public final class ServersManager implements AccountListener {
    private static final String TAG = "com.calvenia.datacenter.manager.ServersManager";
    public static ServersManager instance;
    public ServersListener listener;
    public int loadState;
    public boolean registered;
    public ConsumerSingleObserver loadSubscription;
    public long lastRefreshTime;

    public static ServersManager getInstance() {
        if (instance == null) {
            instance = new ServersManager();
        }
        return instance;
    }

    /** Starts a load; one already running is kept unless {@code force}, which starts anew. */
    public void loadServers(boolean force) {
        if (loadSubscription != null) {
            if (!force) {
                return;
            }
            loadSubscription.dispose();
            loadSubscription = null;
        }
        ServiceLocator.getInstance(AppLogger.class).logInfo(TAG, "Start load servers");
        lastRefreshTime = SystemClock.elapsedRealtime();
        setLoadState(1);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(servers -> {
            ServiceLocator.getInstance(AppLogger.class).logInfo(TAG, "Load servers success.");
            ServerConfigStore.getServersStore().setServers((ServersBean) servers, true);
            setLoadState(2);
        }, new DispatchingCallback(this, 11));
        loadSubscription = observer;
        new ApiRequest("/api/hall/servers").createService(ServersBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new FieldClearer(this, 9))
                .subscribe(observer);
    }

    public void setLoadState(int state) {
        if (loadState != state) {
            loadState = state;
            ServersListener listener = this.listener;
            if (listener != null) {
                ServiceLocator.getInstance(AppLogger.class).logInfo("com.calvenia.datacenter.repository.VPNRepository",
                        "onServersLoadingStateChanged: " + state);
                listener.vpnRepository.getEventBus().post(new IntHolder(state));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        loadServers(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        loadServers(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouteChanged(CodeHolder event) {
        loadServers(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTimeExpired(AccountExpiredEvent event) {
        loadServers(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTrafficOver(AccountTrafficOverEvent event) {
        loadServers(true);
    }

    /** The account's node class or group changed: the servers it may use differ. */
    @Override
    public void onNodeChanged() {
        loadServers(true);
    }

    @Override
    public void onAccountInfoChanged(AccountInfoBean data) {
    }
}
