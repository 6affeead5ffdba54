/*
 * Drives each host through the ticker notices in turn. playNext picks the notice after the host's
 * current one and shows it, passing a runnable that calls playNext again once the notice is done.
 * The list is rebuilt from the loaded notices at every step, so an update takes effect with the
 * next notice.
 */
package notices;

import android.view.View;

import app.load.LoadTask;
import app.tasks.DispatchRunnable;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.vpn.manager.notice.NoticePlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the notices that don't pop up on every attached ticker, one after another and around again;
 * a ticker with none to play hides.
 */
public final class NoticeManager {
    public static NoticeManager instance;
    public final LinkedList<NoticeHost> hosts = new LinkedList<>();

    public void attach(NoticePlayer host) {
        playNext(host);
    }

    /**
     * Keeps only the non-popup notices, in their loaded order. An absent bean or list yields an
     * empty list.
     */
    public static List<NoticesBean.NoticeBean> tickerNotices() {
        ArrayList<NoticesBean.NoticeBean> ticker = new ArrayList<>();
        NoticesBean notices = LoadTask.getInstance().notices;
        if (notices != null && notices.getNotices() != null) {
            for (NoticesBean.NoticeBean notice : notices.getNotices()) {
                if (!notice.isPopup()) {
                    ticker.add(notice);
                }
            }
        }
        return ticker;
    }

    public void playNext(NoticePlayer host) {
        // A host missing from hosts gets nothing, which also stops its cycle.
        if (!hosts.contains(host)) {
            return;
        }
        List<NoticesBean.NoticeBean> ticker = tickerNotices();
        if (ticker.isEmpty()) {
            // With nothing to play, the host is marked idle and hidden, and its current notice is
            // dropped.
            host.idle = true;
            host.playingNotice = null;
            host.setVisibility(View.GONE);
            return;
        }
        NoticesBean.NoticeBean current = host.playingNotice;
        // Example with three notices: from index 2, (2 + 1) % 3 wraps to 0. A current notice no
        // longer listed gives indexOf -1, so playback restarts at 0.
        NoticesBean.NoticeBean next = ticker.get(current == null ? 0 : (ticker.indexOf(current) + 1) % ticker.size());
        host.idle = false;
        host.playingNotice = next;
        host.showNotice(next, new DispatchRunnable(19, host, (Runnable) () -> playNext(host)));
    }
}
