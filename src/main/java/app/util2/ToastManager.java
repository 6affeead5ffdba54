/*
 * Multi-purpose helper whose constructor mode picks its dialog behavior, and which also serves as
 * a logging sink, a Glide lifecycle, a map supplier and a toast channel. showToast turns text into
 * a request, fills any unset strategy, interceptor and style from CommonUtils defaults, and
 * optionally logs the caller's location. It then posts a ToastShowTask to the main handler 200 ms
 * ahead, first cancelling pending tasks under the same lock token. postToast and postToastText
 * call showToast directly on the main thread, and otherwise log the stray call and re-post
 * themselves.
 */
package app.util2;

import android.content.pm.ApplicationInfo;
import app.support.AppLogger;

import app.util.UrlUtils;

import app.core.AppContext;
import app.base.LogUtil;
import app.util.ThreadUtils;

import app.di.ServiceLocator;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

import org.greenrobot.eventbus.Logger;

import logging.LogSink;



import strategy.ToastTarget;

import style.ToastChannel;

import supply.MapSupplier;



import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.util.Preconditions;

import com.bumptech.glide.manager.Lifecycle;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public final class ToastManager implements LogSink, Logger, Lifecycle, MapSupplier, DialogActionListener, ToastChannel {
    public static ToastManager instance;
    public static ToastManager sharedInstance;
    public final int mode;

    public ToastManager(int i) {
        this.mode = i;
    }

    /**
     * Calling getClass on each argument makes a null argument fail with NullPointerException.
     */
    public ToastManager(Object toastConfig, Object toastConfig2) {
        this.mode = 6;
        toastConfig.getClass();
        toastConfig2.getClass();
        Preconditions.checkArgument(0.0f <= 0.0f);
    }

    /**
     * Created lazily with mode 12 on the first call and reused afterwards.
     */
    public static ToastManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ToastManager(12);
        }
        return sharedInstance;
    }

    private void handleDialog(AlertDialogBuilder appDialog) {
    }

    /**
     * Maps java.util.logging levels to android.util.Log priorities: SEVERE (1000) gives 6, WARNING
     * (900) gives 5, INFO (800) gives 4, CONFIG (700) and FINE (500) give 3, and anything lower
     * gives 2.
     */
    public static int toAndroidLogPriority(Level level) {
        int intValue = level.intValue();
        return intValue >= 800 ? intValue >= 900 ? intValue >= 1000 ? 6 : 5 : 4 : intValue >= 500 ? 3 : 2;
    }

    public static void showToast(CharSequence charSequence) {
        ToastRequest request = new ToastRequest();
        request.text = charSequence;
        request.duration = 0;
        // Initialization is checked before the text, so an uninitialized setup throws even for
        // empty text; otherwise null or empty text does nothing.
        if (CommonUtils.application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (charSequence != null && charSequence.length() != 0) {
            if ((ToastTarget) request.strategy == null) {
                request.strategy = CommonUtils.strategy;
            }
            if ((ToastManager) request.interceptor == null) {
                // The default interceptor is a ToastManager with mode 0, created once and cached
                // in CommonUtils.
                if (CommonUtils.interceptor == null) {
                    CommonUtils.interceptor = new ToastManager(0);
                }
                request.interceptor = CommonUtils.interceptor;
            }
            if ((ToastChannel) request.style == null) {
                request.style = CommonUtils.style;
            }
            ((ToastManager) request.interceptor).getClass();
            CharSequence text = (CharSequence) request.text;
            // Whether the app is debuggable is read from FLAG_DEBUGGABLE once and then cached.
            if (CommonUtils.debugMode == null) {
                Context context = CommonUtils.application;
                if (context == null) {
                    throw new IllegalStateException("Toaster has not been initialized");
                }
                CommonUtils.debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
            // In debuggable builds, log the toast text with the source location of its caller
            if (CommonUtils.debugMode) {
                // Skips frames without a positive line number, as well as ToastManager and its
                // subclasses, CommonUtils, interfaces and abstract classes. The first frame that
                // remains is logged as (File.java:line) text, and the walk stops there. A
                // ClassNotFoundException is printed and the walk continues.
                for (StackTraceElement element : new Throwable().getStackTrace()) {
                    int lineNumber = element.getLineNumber();
                    if (lineNumber > 0) {
                        String className = element.getClassName();
                        try {
                            Class<ToastManager> managerClass = ToastManager.class;
                            Class<?> callerClass = Class.forName(className);
                            if (!managerClass.isAssignableFrom(callerClass) && !CommonUtils.class.equals(callerClass)
                                    && !callerClass.isInterface() && !Modifier.isAbstract(callerClass.getModifiers())) {
                                Log.i("Toaster", "(" + element.getFileName() + ":" + lineNumber + ") " + text.toString());
                                break;
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A duration of -1 picks a duration from the text: more than 20 characters gives 1,
            // otherwise 0.
            if (request.duration == -1) {
                request.duration = ((CharSequence) request.text).length() > 20 ? 1 : 0;
            }
            // The strategy must be a ToastState, or this cast throws ClassCastException.
            ToastState state = (ToastState) (ToastTarget) request.strategy;
            state.getClass();
            Handler handler = ToastState.mainHandler;
            Object lock = state.lock;
            // Removing messages tagged with this state's lock before posting means that two calls
            // within 200 ms show only the second text; the debounce applies per ToastState, since
            // each one has its own lock.
            handler.removeCallbacksAndMessages(lock);
            long uptime = SystemClock.uptimeMillis() + 200;
            handler.postAtTime(new ToastShowTask(state, request), lock, uptime);
        }
    }

    @Override
    public void info(String str) {
        ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("ClashForAndroid", str);
    }

    @Override
    public void log(Level level, String str) {
        // Level.OFF is dropped here; its intValue would otherwise map to priority 6.
        if (level == Level.OFF) {
            return;
        }
        Log.println(toAndroidLogPriority(level), "EventBus", str);
    }

    @Override
    public void debug(String str) {
        ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).getClass();
        LogUtil.log(3, "ClashForAndroid", str);
        // The message is also copied to BuglyLog, but only while UrlUtils.debugMode is set.
        if (UrlUtils.debugMode) {
            BuglyLog.d("ClashForAndroid", str);
        }
    }

    @Override
    public void error(String str, Throwable th) {
        ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("ClashForAndroid", str, th);
    }

    @Override
    public void log(Level level, String str, Throwable th) {
        if (level == Level.OFF) {
            return;
        }
        // The message and the stack trace are joined with a newline into a single log entry.
        Log.println(toAndroidLogPriority(level), "EventBus", new StringBuilder(str).append("\n").append(Log.getStackTraceString(th)).toString());
    }

    @Override
    public void onCancelClick(AlertDialogBuilder appDialog) {
        // Mode 14 leaves the dialog open on cancel; every other mode dismisses it.
        switch (this.mode) {
            case 14:
                break;
            default:
                appDialog.dismiss();
                break;
        }
    }

    public void postToast(CharSequence charSequence) {
        Handler handler = ThreadUtils.mainHandler;
        // Off the main thread, the call is logged as an error with a fresh Throwable that records
        // the stack, then re-posted through ThreadUtils.post, where this check runs again.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(charSequence);
            return;
        }
        ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.uikit.manager.ToastManager", "toast not main thread", new Throwable());
        ThreadUtils.post(() -> postToast(charSequence));
    }

    public void postToastText(String str) {
        Handler handler = ThreadUtils.mainHandler;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(str);
            return;
        }
        // Works like postToast, except that the stray call is logged through Log.w instead of
        // AppLogger.
        Log.w("com.calvenia.uikit.manager.ToastManager", "toast not main thread", new Throwable());
        ThreadUtils.post(() -> postToastText(str));
    }

    @Override
    public void removeListener(com.bumptech.glide.manager.LifecycleListener h_2Var) {
    }

    @Override
    public void warn(String str) {
        ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logWarn("ClashForAndroid", str);
    }

    @Override
    public Object createMap() {
        return new ConcurrentHashMap<>();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder appDialog) {
        // Both branches dismiss the dialog and then call AppContext.exit, whatever the mode.
        switch (this.mode) {
            case 14:
                appDialog.dismiss();
                AppContext.exit();
                break;
            default:
                appDialog.dismiss();
                AppContext.exit();
                break;
        }
    }

    @Override
    public void addListener(com.bumptech.glide.manager.LifecycleListener h_2Var) {
        // Listeners get onStart immediately and removeListener does nothing, so every listener is
        // treated as already started.
        h_2Var.onStart();
    }
}
