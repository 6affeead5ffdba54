/*
 * Keeps one shared lottery-description holder, created on first use. It fetches the description on
 * demand and notifies its listeners only when the stored value really changes. Replies are
 * observed on the main thread, where the field update and the listener calls happen.
 */
package app.lottery;

import app.di.ServiceLocator;
import app.network.ApiRequest;
import app.support.AppLogger;
import app.sync.LotteryDescListener;
import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.DescBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.LinkedList;
import java.util.Objects;

/**
 * The lottery manager: loads the lottery description (/api/hall/activity/lottery/desc), keeps the
 * last one in {@code data} and tells its listeners when it changes.
 */
public final class ResultLoader {
    public static ResultLoader instance;
    public final LinkedList<LotteryDescListener> listeners = new LinkedList<>();
    public Object data;
    public boolean started;
    public ConsumerSingleObserver pending;

    public static ResultLoader getInstance() {
        if (instance == null) {
            instance = new ResultLoader();
        }
        return instance;
    }

    public void load() {
        // Disposing the earlier observer drops its reply, so when loads overlap only the newest
        // answer reaches setData.
        if (pending != null) {
            pending.dispose();
        }
        ConsumerSingleObserver observer = new ConsumerSingleObserver(desc -> {
            // pending is cleared on either outcome, which marks that no request is in flight.
            pending = null;
            setData((DescBean) desc);
        }, error -> {
            pending = null;
            ServiceLocator.getInstance(AppLogger.class).logErrorWithCause("com.calvenia.datacenter.manager.LotteryManager", "Load lottery desc failed.", (Throwable) error);
        });
        pending = observer;
        new ApiRequest("/api/hall/activity/lottery/desc").createService(DescBean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void setData(DescBean desc) {
        // An equal description, or null while data is still null, notifies no one.
        if (!Objects.equals(data, desc)) {
            data = desc;
            // Listeners are called over a copy, so one may add or remove listeners from its
            // callback without breaking the loop.
            for (LotteryDescListener listener : new LinkedList<>(listeners)) {
                listener.onDescChanged(desc);
            }
        }
    }
}
