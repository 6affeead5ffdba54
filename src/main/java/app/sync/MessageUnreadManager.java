/*
 * Tracks an unread message count for the signed-in user. A login triggers load, which runs one
 * fetch at a time and feeds the list to setMessages with shown false; the message screen calls
 * setMessages with shown true through UnreadCountConsumer. setMessages compares each message's
 * create time with a read time kept per user in MMKV. setUnreadCount posts a PositionHolder only
 * when the count actually changes. A logout cancels any load in flight and resets the count to
 * zero.
 */
package app.sync;

import app.account.VpnRepository;
import app.datacenter.store.AppConfig;
import app.di.ServiceLocator;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.holder.PositionHolder;
import app.network.ApiRequest;
import app.order.ui.FieldClearer;
import app.support.AppLogger;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.datacenter.http.modules.base.user.message.beans.ListBean;
import com.tencent.mmkv.MMKV;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message manager: counts the signed-in user's messages newer than the newest one they have
 * read (loaded from /api/user/message/list on login) and posts the count as a PositionHolder on
 * the VPN repository's bus.
 */
public final class MessageUnreadManager {
    /**
     * Created lazily by getInstance, without locking.
     */
    public static MessageUnreadManager instance;
    public boolean registered;
    /**
     * Non-null while a request runs, which makes load a no-op.
     */
    public ConsumerSingleObserver subscription;
    /**
     * The last posted count; it starts at 0, so a first count of 0 posts nothing.
     */
    public int unreadCount;

    public static MessageUnreadManager getInstance() {
        if (instance == null) {
            instance = new MessageUnreadManager();
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Cancels a load started for the previous user, so its list cannot be counted after the
        // logout.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        // Posts 0 only when the count was not already 0.
        setUnreadCount(0);
    }

    public void load() {
        // A second login while a request runs does not start another one.
        if (subscription != null) {
            return;
        }
        // Lists loaded here count as unread and never mark anything read; errors are only logged
        // and leave the count as it was.
        ConsumerSingleObserver observer = new ConsumerSingleObserver(list -> setMessages((ListBean) list, false), error ->
                ServiceLocator.getInstance(AppLogger.class).logErrorWithCause("com.calvenia.datacenter.manager.MessageManager", "Load message unread failed.", (Throwable) error));
        subscription = observer;
        new ApiRequest("/api/user/message/list").createService(ListBean.class).observeOn(AndroidSchedulers.mainThread()).doFinally(new FieldClearer(this, 8)).subscribe(observer);
    }

    /**
     * Counts the messages after the last read one; shown ones are read, and their newest time is
     * kept for the user.
     */
    public void setMessages(ListBean list, boolean shown) {
        InfoBean user = AppConfig.getSelfInfoStore().userInfo;
        // A missing list, a missing message array or no signed-in user leaves the count unchanged
        // rather than zeroing it.
        if (list == null || list.getMessages() == null || user == null) {
            return;
        }
        // One MMKV store per user id, so the read times of different accounts do not mix.
        MMKV store = MMKV.mmkvWithID("data_center_" + user.getUser_id());
        // 0 when the user has never opened the messages, so every message then counts as unread.
        long readTime = store.decodeLong("data_center_message_read_time", 0L);
        long newest = readTime;
        int count = 0;
        for (ListBean.MessageBean message : list.getMessages()) {
            // Strictly newer only: a message created exactly at the read time is already read.
            // Example: with read time 100, messages at 90, 100, 150 and 200 give count 2 and
            // newest 200.
            if (message.getCreate_time() > readTime) {
                count++;
                newest = Math.max(newest, message.getCreate_time());
            }
        }
        // Only shown lists save the newest time, so the next count starts after it (200 in the
        // example above), and the count drops to 0 at once.
        if (shown) {
            store.encode("data_center_message_read_time", newest);
            count = 0;
        }
        setUnreadCount(count);
    }

    public void setUnreadCount(int count) {
        // An unchanged count posts nothing, so the bus only sees real changes.
        if (unreadCount != count) {
            unreadCount = count;
            VpnRepository.getInstance().getEventBus().post(new PositionHolder(count));
        }
    }
}
