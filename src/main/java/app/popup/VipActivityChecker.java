/*
 * Registered as an activity lifecycle observer, it reacts only to MainActivity. On resume it joins
 * the account event bus and runs check. On pause it cancels the request and leaves the bus, so
 * account changes re-run check only while that screen is in front. At most one request runs at a
 * time, tracked in activitySubscription. Success goes to a DispatchingCallback of kind 28, errors
 * go to the ErrorHandler through an ActionDispatcher of kind 9, and a FieldClearer of kind 12 on
 * this checker runs when the request ends.
 */
package app.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.account.CommonRepository;
import app.account.VpnRepository;
import app.datacenter.store.ServerConfigStore;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.holder.AccountInfoHolder;
import app.login.DispatchingCallback;
import app.network.ApiRequest;
import app.network.ConfigTask;
import app.order.ui.FieldClearer;
import app.startup.ErrorHandler;
import app.util2.CommonUtils;
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.BuyVipActivityBean;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.calvenia.datacenter.proxy.beans.UserSettingInfo;
import com.calvenia.vpn.ui.main.MainActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The buy-VIP popup: while the main screen is in front, a signed-in user without a valid VIP gets
 * the buy-VIP activity (/api/hall/activity/6) at most once a day, when the activity is on.
 */
public final class VipActivityChecker implements Application.ActivityLifecycleCallbacks {
    public static VipActivityChecker instance;
    /**
     * Sent as the request's shop parameter and also passed to ConfigTask together with the
     * activity id 6.
     */
    public static final String SHOP = "time";
    /**
     * Drained by cancel, which removes each entry from the list before cancelling it.
     */
    public final LinkedList<CancellableSubscription> pendingActivities = new LinkedList<>();
    /**
     * Non-null while a request is running; check returns early while it is set, and cancel
     * disposes it and sets it back to null.
     */
    public ConsumerSingleObserver activitySubscription;

    public final void check() {
        AccountInfoBean account = (AccountInfoBean) ServerConfigStore.getAccountInfoStore().value;
        UserSettingInfo settings = (UserSettingInfo) ServerConfigStore.getInstance().value;
        // Returns without a request if one is already running, if the account or settings are not
        // loaded yet, if the account's billing is valid, or if the popup was last shown on the
        // same day. The day is judged by the server's time rather than the device clock.
        if (activitySubscription != null || account == null || account.isBillingValid() || settings == null
                || CommonUtils.isSameDay(CommonRepository.getServerTime(), settings.getLastShowBuyVipActivityTime())) {
            return;
        }
        ApiRequest request = new ApiRequest("/api/hall/activity/6");
        HashMap params = new HashMap();
        params.put("shop", SHOP);
        request.params = params;
        // The activity bean goes through ConfigTask, and the result is delivered on the main
        // thread, where both callbacks then run.
        Single source = request.createService(BuyVipActivityBean.class).flatMap(new ConfigTask(SHOP, 6)).observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver(new DispatchingCallback(this, 28), new ActionDispatcher(ServiceLocator.getInstance(ErrorHandler.class), 9));
        // The field is set before subscribe, so a check that arrives while this request is pending
        // returns early.
        activitySubscription = observer;
        source.doFinally(new FieldClearer(this, 12)).subscribe(observer);
    }

    public final void cancel() {
        if (activitySubscription != null) {
            // Disposing means neither callback runs for this request; the field is nulled so a
            // later check can start a new request.
            activitySubscription.dispose();
            activitySubscription = null;
        }
        Iterator<CancellableSubscription> iterator = pendingActivities.iterator();
        while (iterator.hasNext()) {
            CancellableSubscription item = iterator.next();
            iterator.remove();
            item.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountInfoHolder event) {
        // Account updates arrive only while this is registered, which is between MainActivity's
        // resume and its pause.
        check();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof MainActivity) {
            // Registered on every resume and unregistered on every pause, so the two stay paired;
            // EventBus throws when the same subscriber is registered twice.
            VpnRepository.getInstance().getEventBus().register(this);
            check();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity instanceof MainActivity) {
            // The request is cancelled first, so no popup result arrives after the main screen has
            // left the front.
            cancel();
            VpnRepository.getInstance().getEventBus().unregister(this);
        }
    }

    /**
     * The remaining lifecycle callbacks are not used.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
