/*
 * Fills the process-wide AppContextHolder and then branches on which process is starting.
 * attachBaseContext stores the application, the notification activity component and an icon id
 * before anything else runs. onCreate logs the process name and then either binds the remote
 * service in the main process, broadcasts a recreated intent in the background process, or fails
 * for any other process name.
 */
package com.calvenia.vpn;

import app.AppContextHolder;

import app.events.TunIntentActions;

import paths.StatisticsPaths;

import app.service.RemoteServiceManager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.core.AppContext;
import com.calvenia.vpn.ui.LocalNotificationActivity;

import kotlinx.coroutines.CoroutineScopeKt;

import app.di.ServiceLocator;

import app.support.AppLogger;

public class VPNApplication extends Application {
    public final String TAG = VPNApplication.class.getSimpleName();

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Android runs content provider onCreate between attachBaseContext and
        // Application.onCreate, so providers already see these values.
        AppContextHolder.application = this;
        AppContextHolder.notificationActivity = new ComponentName(this, LocalNotificationActivity.class);
        AppContextHolder.notificationIcon.value = 2131231174;
    }

    /**
     * 当有过时的对象不再被引用的时候，垃圾回收器在回收这个对象的内存之前调用此方法。
     */
    @Override
    public final void finalize() {
        // Cancels the coroutine scope held in AppContextHolder.INSTANCE with no cause.
        CoroutineScopeKt.cancel(AppContextHolder.INSTANCE, null);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        String processName = AppContext.getProcessName();

        // This lookup depends on a logger having been registered beforehand, as both provider
        // onCreate methods do before Application.onCreate runs.
        AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        ((app.support.AppLogger) logger).logInfo(TAG, "Process " + processName + " started");

        if (processName.equals(getPackageName())) {
            // 主进程
            RemoteServiceManager.INSTANCE.bindRemoteService();
        } else if (processName.equals(StatisticsPaths.backgroundProcessName)) {
            // The service process only tells the app's receivers that it was (re)created; the
            // main-process initialization is skipped.
            sendBroadcast(new Intent(TunIntentActions.RECREATED).setPackage(getPackageName()));
        } else {
            AppLogger errorLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            ((app.support.AppLogger) errorLogger).logError(TAG, "Unknown process: ".concat(processName));
            // Any process name other than the package name and the background process name is
            // logged and then ends startup with an exception.
            throw new RuntimeException("Unknown process: ".concat(processName));
        }
    }
}
