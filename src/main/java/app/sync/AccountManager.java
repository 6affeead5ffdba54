/*
 * Keeps the signed-in user's account state: whether account info is loading, whether the account
 * has expired, and the expiry timer. Loads start on login, payment success, onStart and return to
 * foreground, but only while the app is in the foreground and the user is logged in. Each new load
 * first disposes the previous one, so only the latest request delivers results. Loading and expiry
 * changes reach the listener as events on the VPN repository's event bus. Logout cancels the load
 * and the timer, clears stored account info and marks the account expired without notifying.
 */
package app.sync;

import app.account.AccountApi;
import app.account.ApiClient;
import app.account.UserInfoUpdater;
import app.account.VpnRepository;
import app.di.ServiceLocator;
import app.events.AccountStateListener;
import org.greenrobot.eventbus.Subscribe;
import app.flow.RefreshEvent;
import app.holder.AccountExpiredEvent;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.holder.PaySuccessEvent;
import app.home.TaskCallback;
import app.lifecycle.ForegroundTracker;
import app.login.DispatchingCallback;
import app.network.ApiRequest;
import app.order.ui.FieldClearer;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.support.AppLogger;
import app.datacenter.store.ServerConfigStore;

import android.os.CountDownTimer;

import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.DescBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

import util.ExceptionFactory;

import org.greenrobot.eventbus.ThreadMode;

public final class AccountManager implements LotteryDescListener {
    /**
     * Created lazily; getInstance has no locking, so a single instance is only certain when it is
     * called from one thread.
     */
    public static AccountManager instance;
    public boolean accountLoading;
    public boolean accountExpired;
    /**
     * Observer of the account load in flight, or null when none runs.
     */
    public ConsumerSingleObserver accountLoad;
    public AccountStateListener listener;
    public boolean ready;
    /**
     * Replaced by AccountExpiryTimer kind 0 when it finishes; cancelled and nulled on logout and
     * when the app goes to the background.
     */
    public CountDownTimer expiryTimer;

    public static AccountManager getInstance() {
        if (instance == null) {
            AccountManager manager = new AccountManager();
            manager.ready = false;
            // A new manager starts out not ready and expired.
            manager.accountExpired = true;
            instance = manager;
        }
        return instance;
    }

    @Override
    public void onDescChanged(DescBean desc) {
    }

    @Override
    public void onStart() {
        this.loadAccount();
    }

    /**
     * The field is nulled after disposal, so a later call does nothing.
     */
    public void cancelLoad() {
        if (this.accountLoad != null) {
            AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            logger.logInfo("com.calvenia.datacenter.manager.AccountManager", "Cancel load account info");
            this.accountLoad.dispose();
            this.accountLoad = null;
        }
    }

    public void loadAccount() {
        ForegroundTracker foregroundTracker = ForegroundTracker.getInstance();
        // Does nothing in the background or when logged out; the foreground listener calls this
        // again on return.
        if (foregroundTracker.foreground) {
            AccountApi accountApi = AccountApi.getInstance();
            if (accountApi.loggedIn) {
                // Drops any earlier request so only this load's result reaches the callbacks.
                this.cancelLoad();
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
                        .logInfo("com.calvenia.datacenter.manager.AccountManager", "Start load account info");
                // Set before subscribing, so listeners see the loading state before any result
                // arrives.
                this.setLoading(true);
                ApiClient client = ApiClient.getInstance();
                // Fetches /api/user/info as InfoBean, passes it through UserInfoUpdater via
                // flatMap, and delivers results on the main thread.
                Single request = new ApiRequest("/api/user/info")
                        .createService(InfoBean.class)
                        .observeOn(AndroidSchedulers.mainThread());
                UserInfoUpdater updater = new UserInfoUpdater(client, 2);
                Single mapped = request.flatMap(updater).observeOn(AndroidSchedulers.mainThread());
                FieldClearer clearer = new FieldClearer(this, 4);
                DispatchingCallback dispatching = new DispatchingCallback(this, 8);
                TaskCallback task = new TaskCallback(19);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(dispatching, task);
                try {
                    // doFinally runs the clearer after success, error or disposal.
                    mapped.doFinally(clearer).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable t) {
                    throw ExceptionFactory.wrap(t, "subscribeActual failed", t);
                }
                // Kept after subscribing so cancelLoad can dispose this request later.
                this.accountLoad = observer;
            }
        }
    }

    public void setLoading(boolean isLoading) {
        // Calls with the current value do nothing, so only real changes post a RefreshEvent.
        if (this.accountLoading != isLoading) {
            this.accountLoading = isLoading;
            AccountStateListener listener = this.listener;
            if (listener != null) {
                AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                String msg = "onAccountLoadingChanged: " + isLoading;
                logger.logInfo("com.calvenia.datacenter.repository.VPNRepository", msg);
                VpnRepository repo = (VpnRepository) listener.repository;
                // Without a listener the new value is kept but nothing is posted.
                repo.getEventBus().post(new RefreshEvent(2));
            }
        }
    }

    public void setAccountExpired(boolean expired, boolean notify) {
        // Only a change is acted on; setting false never posts, and notify=false, as logout uses,
        // suppresses the AccountExpiredEvent.
        if (this.accountExpired != expired) {
            this.accountExpired = expired;
            if (expired && notify) {
                AccountStateListener listener = this.listener;
                if (listener != null) {
                    AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
                    logger.logInfo("com.calvenia.datacenter.repository.VPNRepository", "onAccountTimeExpired");
                    VpnRepository repo = (VpnRepository) listener.repository;
                    repo.getEventBus().post(new AccountExpiredEvent());
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        this.loadAccount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        this.cancelLoad();
        // Cancelled so the old timer cannot run onFinish and re-arm after the user has gone.
        CountDownTimer timer = this.expiryTimer;
        if (timer != null) {
            timer.cancel();
            this.expiryTimer = null;
        }
        // Stored account info is cleared, then expiry is set without posting AccountExpiredEvent.
        ServerConfigStore.getAccountInfoStore().setAccountInfo(null);
        this.setAccountExpired(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // A successful payment reloads account info so a new expiry time is picked up.
        this.loadAccount();
    }
}
