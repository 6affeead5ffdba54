// Stand-in for the Clash core's TunService (the VPN device): runs the loaded configuration and reports its state by broadcasts.
package com.github.kr328.clash.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import app.clash.engine.ClashEngine;

/**
 * Starting the service runs the configuration the engine has loaded (there is no real tun device
 * here): it is then running, and {@link #ACTION_STARTED} goes out. It stops on
 * {@link #ACTION_STOP}, on stopService or when the VPN permission is revoked, sending
 * {@link #ACTION_STOPPED} with {@link #EXTRA_STOP_REASON} (null for a plain stop). Every broadcast is
 * limited to this app's package. A service created while the last one was still running (killed
 * and restarted) sends {@link #ACTION_RECREATED}. Its foreground notification shows the icon the app
 * hands it and, tapped, opens the activity the app hands it.
 */
public class TunService extends VpnService {
    public static final String ACTION_RECREATED = "com.github.kr328.clash.service.TUN_RECREATED";
    public static final String ACTION_STARTED = "com.github.kr328.clash.service.TUN_STARTED";
    public static final String ACTION_STOPPED = "com.github.kr328.clash.service.TUN_STOPPED";
    public static final String ACTION_TASK_REMOVED = "com.github.kr328.clash.service.TUN_TASK_REMOVED";
    public static final String ACTION_REVOKED = "com.github.kr328.clash.service.TUN_REVOKED";
    /** Asks a running service to stop. */
    public static final String ACTION_STOP = "com.github.kr328.clash.service.TUN_STOP";
    public static final String EXTRA_STOP_REASON = "stop_reason";

    private static final String CHANNEL_ID = "vpn_service";
    private static final int NOTIFICATION_ID = 0x7C1;

    private static volatile boolean running;

    private final Binder binder = new Binder();
    private String stopReason;
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    /** Whether a configuration is running now. */
    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_STOP);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
        if (running) {
            send(new Intent(ACTION_RECREATED));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            ClashEngine engine = ClashEngine.getInstance();
            if (!engine.isLoaded()) {
                stopReason = "No configuration loaded";
                stopSelf();
                return START_NOT_STICKY;
            }
            running = true;
            startForeground(NOTIFICATION_ID, notification());
            engine.log("Info", "Tun started, mode " + engine.getMode());
            send(new Intent(ACTION_STARTED));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        send(new Intent(ACTION_TASK_REMOVED));
    }

    @Override
    public void onRevoke() {
        send(new Intent(ACTION_REVOKED));
        stopReason = "VPN permission revoked";
        stopSelf();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDestroy() {
        unregisterReceiver(stopReceiver);
        if (running) {
            running = false;
            stopForeground(true);
            ClashEngine.getInstance().log("Info", "Tun stopped");
        }
        send(new Intent(ACTION_STOPPED).putExtra(EXTRA_STOP_REASON, stopReason));
        super.onDestroy();
    }

    /** The notification a running VPN service shows while it runs. */
    @SuppressWarnings("deprecation")
    private Notification notification() {
        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent open = new Intent().setComponent((ComponentName) app("notificationActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return builder.setSmallIcon((Integer) app("getServiceIcon"))
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText("VPN connected")
                .setOngoing(true)
                .build();
    }

    /**
     * What the app hands the service in {@code app.AppContextHolder}: the activity the notification
     * opens (a field) and the notification's icon (a method); this jar is built before the app, so
     * both are reached by name.
     */
    private static Object app(String member) {
        try {
            Class<?> holder = Class.forName("app.AppContextHolder");
            return member.startsWith("get") ? holder.getMethod(member).invoke(holder.getField("INSTANCE").get(null))
                    : holder.getField(member).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("app.AppContextHolder has no " + member, e);
        }
    }

    private void send(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
