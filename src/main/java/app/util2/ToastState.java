/*
 * Holds a shared main-looper Handler and a per-instance lock token, which ToastManager.showToast
 * uses to cancel and replace pending toasts.
 */
package app.util2;

import strategy.ToastTarget;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class ToastState implements ToastTarget {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public WeakReference activityRef;
    public Application application;
    public final Object lock = new Object();
}
