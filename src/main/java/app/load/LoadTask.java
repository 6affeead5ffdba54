/*
 * Keeps one shared notices manager, created on first use. It fetches the notices from the server
 * and hands the reply to a dispatching callback on the main thread. Only one request runs at a
 * time: refresh does nothing while callback still holds an earlier observer.
 */
package app.load;

import app.account.ServersListener;
import app.di.ServiceLocator;
import app.login.DispatchingCallback;
import app.network.ApiRequest;
import app.notice.NoticeStore;
import app.order.ui.FieldClearer;
import app.support.AppLogger;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * The notices manager: loads the notices (/api/hall/notices) when the app comes to the front,
 * keeps the last ones and the popup records, and has its listener post changes.
 */
public final class LoadTask {
    public static LoadTask instance;
    public final NoticeStore store = new NoticeStore();
    public boolean started;
    public NoticesBean notices;
    public ServersListener listener;
    public ConsumerSingleObserver subscription;
    public ConsumerSingleObserver callback;

    public static LoadTask getInstance() {
        if (instance == null) {
            instance = new LoadTask();
        }
        return instance;
    }

    public void refresh() {
        if (callback != null) {
            return;
        }
        // Success goes to DispatchingCallback kind 12, and failures are only logged. Both fields
        // point at this one observer. The doFinally action FieldClearer 10 runs once the request
        // ends, whatever the outcome.
        ConsumerSingleObserver observer = new ConsumerSingleObserver(new DispatchingCallback(this, 12), error ->
                ServiceLocator.getInstance(AppLogger.class).logErrorWithCause("com.calvenia.datacenter.manager.notice.NoticesManager", "Load notices failed.", (Throwable) error));
        callback = observer;
        subscription = observer;
        new ApiRequest("/api/hall/notices").createService(NoticesBean.class).observeOn(AndroidSchedulers.mainThread()).doFinally(new FieldClearer(this, 10)).subscribe(observer);
    }

    /**
     * reload adds nothing to refresh, so it is skipped too while a request is pending.
     */
    public void reload() {
        refresh();
    }
}
