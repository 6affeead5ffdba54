/*
 * Shows popup notices while MainActivity is in front. On resume it replays the cached notice list
 * from LoadTask and registers on the VPN repository's event bus for NoticesHolder updates. On
 * pause it cancels in-flight popup requests and unregisters. showNotices first cancels earlier
 * requests, then starts one request per popup notice not yet recorded for the current server day.
 * Each request holds a CancellableSubscription in pending, is observed on the main thread, and
 * sends errors to the shared ErrorHandler.
 */
package app.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.account.CommonRepository;
import app.account.ClashActionTask;
import app.account.VpnRepository;
import util.ExceptionFactory;
import app.load.LoadTask;
import app.provider.ProviderHolder;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import org.greenrobot.eventbus.Subscribe;
import app.holder.NoticesHolder;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.startup.ErrorHandler;
import app.util2.CommonUtils;
import com.tencent.bugly.proguard.F_2;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.datacenter.proxy.beans.PopNoticeBean;
import com.calvenia.vpn.ui.main.MainActivity;


import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.ThreadMode;

public final class NoticePopupManager implements Application.ActivityLifecycleCallbacks {
    public static NoticePopupManager instance;

    /**
     * Popup requests still in flight; each is also handed to a ListRemovalTask run in doFinally,
     * and all are cancelled on refresh or when MainActivity pauses.
     */
    public final LinkedList<CancellableSubscription> pending = new LinkedList<>();

    public final void showNotices(NoticesBean data) {
        // Cancel requests left from an earlier call before handling the new list, so requests from
        // an older notice list do not keep running alongside the new ones; items already disposed
        // are skipped.
        Iterator<CancellableSubscription> cleanupIterator = pending.iterator();
        while (cleanupIterator.hasNext()) {
            CancellableSubscription item = cleanupIterator.next();
            if (!item.disposed) {
                cleanupIterator.remove();
                item.cancel();
            }
        }
        // The cleanup runs first, so null data or an empty list still cancels popups from an
        // earlier list.
        if (data == null || data.getNotices().isEmpty()) {
            return;
        }
        for (NoticesBean.NoticeBean notice : data.getNotices()) {
            if (!notice.isPopup()) {
                continue;
            }

            VpnRepository.getInstance();
            // The store's last display record for this notice id; null means no record, so the
            // notice is requested.
            PopNoticeBean lastRecord = (PopNoticeBean) LoadTask.getInstance().store.popups.get(notice.getId());
            // Skip notices that were already shown on the current server day
            if (lastRecord == null || !CommonUtils.isSameDay(CommonRepository.getInstance().getServerTime(), lastRecord.getShowTime())) {
                CancellableSubscription subscription = new CancellableSubscription();
                pending.add(subscription);

                // The shared ProviderHolder is created lazily on first use, with 22 passed through
                // as given.
                if (ProviderHolder.instance == null) {
                    ProviderHolder.instance = new ProviderHolder(22);
                }
                ProviderHolder holder = ProviderHolder.instance;
                ClashActionTask recordTask = new ClashActionTask(1, subscription, notice);
                // The task carries the subscription and the notice, and results are moved to the
                // main thread so the callbacks run on the UI thread.
                Single single = ((F_2) holder.provider).b(recordTask).observeOn(AndroidSchedulers.mainThread());
                // Runs in doFinally on success, error or disposal, with this manager and the
                // subscription.
                ListRemovalTask removal = new ListRemovalTask(1, this, subscription);
                // Success needs no handling here; failures go to the shared ErrorHandler through
                // an ActionDispatcher of kind 9.
                io.reactivex.functions.Consumer onSuccess = Functions.emptyConsumer();
                ActionDispatcher onError = new ActionDispatcher(ServiceLocator.getInstance(ErrorHandler.class), 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                // A NullPointerException from subscribing passes through unchanged; any other
                // Throwable is wrapped by ExceptionFactory.
                try {
                    single.doFinally(removal).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
                }
                // Adding the observer lets a later cancel() dispose this in-flight request.
                subscription.add(observer);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticesChanged(NoticesHolder value) {
        showNotices(value.value);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Replays the cached list first and registers afterwards, so notices already loaded are
        // shown and later changes arrive through onNoticesChanged.
        if (activity instanceof MainActivity) {
            VpnRepository.getInstance();
            showNotices(LoadTask.getInstance().notices);
            VpnRepository.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity instanceof MainActivity) {
            // Pending popups are cancelled and updates stop while MainActivity is in the
            // background.
            Iterator<CancellableSubscription> cleanupIterator = pending.iterator();
            while (cleanupIterator.hasNext()) {
                CancellableSubscription item = cleanupIterator.next();
                if (!item.disposed) {
                    cleanupIterator.remove();
                    item.cancel();
                }
            }
            VpnRepository.getInstance().getEventBus().unregister(this);
        }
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
