/*
 * Keeps a single process-wide record of whether the clash core is running, and provides the Single
 * that stops it. It stops the core when the tun service reports a change, and on the account
 * events it subscribes to: account cleared, time expired, traffic used up, or logout. The two
 * account events also show a dialog before stopping. State changes reach the StateListener list
 * only when the running flag actually changes.
 */
package app.clash.config;

import android.annotation.SuppressLint;

import app.account.AccountApi;
import app.account.VpnRepository;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.holder.AccountExpiredEvent;
import app.holder.AccountInfoHolder;
import app.holder.AccountTrafficOverEvent;
import app.holder.LogoutEvent;
import app.startup.ErrorHandler;
import app.service.RemoteServiceManager;
import app.service.RemoteServiceConnection;
import app.util2.CommonUtils;

import com.calvenia.vpn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

public final class ClashStateManager {
    /**
     * Created lazily by getInstance on first use, which also registers the event-bus and tun-state
     * hooks in the constructor.
     */
    public static ClashStateManager instance;
    public boolean running = false;
    public final HashMap cache = new HashMap<>();
    public final com.tencent.bugly.proguard.F_2 lock = new com.tencent.bugly.proguard.F_2();
    public final LinkedList<StateListener> listeners = new LinkedList<>();
    public WeakReference contextRef;
    public SingleEmitter subject;
    public boolean pending = false;

    public final RemoteServiceConnection stateCallback = new RemoteServiceConnection(this, 2);

    public ClashStateManager() {
        // The kind 0 task handler calls createStateSignal from its execute and onFinish callbacks.
        RemoteServiceManager.INSTANCE.getTunState().listeners.add(new ClashTaskHandler(this, 0));
        AccountApi.getInstance().getEventBus().register(this);
        VpnRepository.getInstance().getEventBus().register(this);
    }

    public static ClashStateManager getInstance() {
        if (instance == null) instance = new ClashStateManager();
        return instance;
    }

    public void setRunning(boolean running) {
        // Setting the same value twice notifies nobody, so listeners see only real transitions,
        // e.g. false to true to false gives two calls.
        if (this.running == running) return;
        this.running = running;
        // Notifies from a copy, so a listener may remove itself while being called.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(running);
        }
    }

    public Single createStateSignal() {
        // The pipeline is ClashCallable kind 2: it emits TRUE at once when not running, and
        // otherwise runs the stop work on the main thread.
        return lock.b(new ClashCallable(this, 2));
    }

    /**
     * Restarts the core so that it takes up changed settings (the per-app list): stops it as
     * createStateSignal does, then starts it again as ClashActionTask kind 8 does; the VPN consent
     * was given for the run being restarted, so no screen is needed to ask for it.
     */
    public Single reloadConfig() {
        // The start begins only after the stop Single succeeds; if stopping fails, the restart
        // never runs and the error reaches the subscriber.
        return createStateSignal().flatMap(stopped -> (Single) new app.account.ClashActionTask(8, this, null).call());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onAccountChanged(AccountInfoHolder holder) {
        // Only a cleared account (null value) stops the core; a change to another account leaves
        // it running.
        if (holder.value == null) {
            // Success is ignored, while errors go to the shared ErrorHandler through
            // ActionDispatcher kind 9. The handlers below use the same pattern.
            createStateSignal()
                    .subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onAccountTimeExpired(AccountExpiredEvent event) {
        // The dialog is requested before the stop starts; both run from the main thread that
        // delivers this event.
        CommonUtils.runWithActivity(new DialogConsumer(this, R.string.toast_error_account_time_over));
        createStateSignal()
                .subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onAccountTrafficOver(AccountTrafficOverEvent event) {
        CommonUtils.runWithActivity(new DialogConsumer(this, R.string.toast_error_account_traffic_over));
        createStateSignal()
                .subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onLogout(LogoutEvent event) {
        createStateSignal()
                .subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
    }
}
