/*
 * Binds one owner per kind to app visibility changes. On return to the foreground it reloads
 * account info, loads lottery results if none are pending, refreshes servers at most once a
 * minute, reloads a LoadTask, runs a one-shot consumer, or cancels posted notifications. On going
 * to the background only the account manager and LoadTask kinds act, each disposing its request in
 * flight; the account manager's expiry timer is cancelled as well.
 */
package app.sync;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.SystemClock;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Consumer;

import app.core.AppContext;
import app.lifecycle.ForegroundListener;
import app.lifecycle.ForegroundTracker;
import app.load.LoadTask;
import app.popup.LocalNotifier;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.lottery.ResultLoader;

import java.util.LinkedList;

/**
 * Forwards foreground and background changes to the target selected by {@code kind}.
 */
public final class ActivityLifecycleTask implements ForegroundListener {
    public final int kind;
    public final Object target;

    public ActivityLifecycleTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onLoaderBackground() {}

    private void onThrottleBackground() {}

    private void onConsumerBackground() {}

    private void onNotifierBackground() {}

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void onForeground(Activity activity) {
        switch (kind) {
            case 0:
                ((AccountManager) target).loadAccount();
                return;
            case 1: {
                ResultLoader loader = (ResultLoader) target;
                // A non-null pending means a load is already running, so none is started.
                if (loader.pending == null) {
                    loader.load();
                }
                return;
            }
            case 2: {
                ServersManager throttle = (ServersManager) target;
                // Skips while a server load runs or if the last refresh was under 60,000 ms ago by
                // elapsedRealtime, e.g. 45,000 ms since the last refresh skips while 60,000
                // refreshes.
                if (throttle.loadSubscription == null
                        && SystemClock.elapsedRealtime() - throttle.lastRefreshTime >= 60000L) {
                    throttle.loadServers(false);
                }
                return;
            }
            case 3:
                ((LoadTask) target).reload();
                return;
            case 4: {
                // Removes itself before calling the consumer, so the consumer runs for one
                // foreground event only.
                ForegroundTracker.getInstance().listeners.remove(this);
                ((Consumer) target).accept(activity);
                return;
            }
            // Any kind above 4 treats target as a LocalNotifier.
            default: {
                LocalNotifier notifier = (LocalNotifier) target;
                LinkedList<Integer> list = notifier.listeners;
                // Each stored id is cancelled, then the list is emptied so the same ids are not
                // cancelled again.
                for (Integer id : list) {
                    NotificationManagerCompat.from(AppContext.get()).cancel(id.intValue());
                }
                list.clear();
                return;
            }
        }
    }

    @Override
    public void onBackground() {
        switch (kind) {
            case 0: {
                AccountManager manager = (AccountManager) target;
                // Stops the account load and expiry timer while in the background; loadAccount
                // starts loading again on the next foreground.
                manager.cancelLoad();
                CountDownTimer timer = manager.expiryTimer;
                if (timer != null) {
                    timer.cancel();
                    manager.expiryTimer = null;
                }
                return;
            }
            case 1:
            case 2:
                break;
            case 3: {
                LoadTask task = (LoadTask) target;
                ConsumerSingleObserver observer = task.subscription;
                if (observer != null) {
                    // Nulled after disposal so a second background event does nothing.
                    DisposableHelper.dispose(observer);
                    task.subscription = null;
                }
                break;
            }
            default:
                return;
        }
    }
}
