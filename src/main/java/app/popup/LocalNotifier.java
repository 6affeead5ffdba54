/*
 * Posts one status notification at a time, always under the same id and channel. It records in
 * listeners that the notification is up, and removeNotification cancels it and drops that record.
 * init must run before showNotification: from API 26 a notification posted to a channel that was
 * never created is not shown. init also hands the shared instance, created there if needed, to
 * ForegroundTracker inside an ActivityLifecycleTask of kind 5.
 */
package app.popup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.core.AppContext;
import app.lifecycle.ForegroundTracker;
import app.sync.ActivityLifecycleTask;

import com.calvenia.vpn.R;

import java.util.LinkedList;

/**
 * The app's own status notification (the update download's progress and its result); the ids it
 * shows are dropped when the app comes back to the front.
 */
public final class LocalNotifier {
    /**
     * The channel that init creates and that every notification here is posted to.
     */
    public static final String CHANNEL_ID = "local_notice";
    /**
     * Every notification uses this one id, so each showNotification call replaces the one already
     * showing instead of adding a second.
     */
    public static final int NOTIFICATION_ID = 1001;
    public static LocalNotifier instance;
    /**
     * Holds NOTIFICATION_ID at most once while a notification posted here is up. showNotification
     * checks before adding, and removeNotification takes it out again.
     */
    public final LinkedList<Integer> listeners = new LinkedList<>();

    public static LocalNotifier getInstance() {
        if (instance == null) {
            instance = new LocalNotifier();
        }
        return instance;
    }

    public static void init() {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id and no channel is needed.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = AppContext.get().getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppContext.get().getString(R.string.notice_download_apk), NotificationManager.IMPORTANCE_LOW));
        }
        ForegroundTracker.addListener(new ActivityLifecycleTask(getInstance(), 5));
    }

    public void showNotification(String title, String text) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(AppContext.get());
        // When the user has turned notifications off, nothing is posted and listeners is left as
        // it was, so the id is recorded only for notifications that were actually posted.
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(AppContext.get(), CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(text).setOnlyAlertOnce(true).build());
        // Progress updates call this many times with the same id; the check keeps a single entry.
        if (!listeners.contains(NOTIFICATION_ID)) {
            listeners.add(NOTIFICATION_ID);
        }
    }

    public void removeNotification() {
        NotificationManagerCompat.from(AppContext.get()).cancel(NOTIFICATION_ID);
        // Integer.valueOf selects remove(Object). With the plain int 1001, remove(int) would treat
        // it as an index and throw IndexOutOfBoundsException on a list this short.
        listeners.remove(Integer.valueOf(NOTIFICATION_ID));
    }
}
