/*
 * Registering in the constructor means that creating the object is what starts it. Each
 * UserInfoHolder carrying a non-null InfoBean then sets the crash reporter's user id to the
 * numeric id as text.
 */
package app.telemetry;

import app.account.ApiClient;
import app.holder.UserInfoHolder;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the crash reporter's user id in step with the signed-in user's info: created once by
 * VPNProvider, it listens on the self repository's bus (off the main thread, as the subscriber
 * index says).
 */
public final class SelfInfoSync {
    public static SelfInfoSync instance;

    public SelfInfoSync() {
        ApiClient.getInstance().getEventBus().register(this);
    }

    /**
     * BACKGROUND runs the handler on EventBus's background thread when the event is posted from
     * the main thread, and on the posting thread otherwise.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSelfInfoChanged(UserInfoHolder event) {
        InfoBean info = (InfoBean) event.value;
        // A null value leaves the crash reporter's current user id in place.
        if (info != null) {
            CrashReport.setUserId(String.valueOf(info.getUser_id()));
        }
    }
}
