/*
 * Runs one of several unrelated jobs, chosen by the integer mode that each constructor fixes, with
 * target and argument cast to whatever that mode expects. The modes cover delivering one queued
 * post, cancelling a work item, setting a window's soft input mode, driving a swipe-dismiss settle
 * animation, failing a continuation, running a task under a thread factory's rules, showing a
 * toast, finishing a draw-gate, ANR trace handling, resuming coroutine targets, draining a limited
 * queue and starting a Firebase token refresh. Only mode 14 changes state on this object after
 * construction.
 */
package app.dispatch2;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;
import com.tencent.bugly.proguard.J_2;
import com.tencent.bugly.proguard.ai;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.aq;
import com.tencent.bugly.proguard.ay;
import com.tencent.bugly.proguard.s_2;

import app.auth.TokenRefresher;
import app.base.CoreUtils;
import app.bitmap.HardwareConfigGate;
import coroutines.EmptyContext;
import app.continuation.Resumable;
import app.core.AppRegistry;
import app.coroutines.Coroutines;
import app.coroutines.ResumeTarget;
import app.coroutines.TaskDispatcher;
import app.drag.DragHelper;
import app.limited.LimitedQueue;
import app.listeners.TaggedListener;
import app.mainloop.LoopDispatcher;
import app.result.Failure;
import app.style.ToastStyle;
import app.support2.ConfigStore;
import app.thread.NamedThreadFactory;
import app.toast.ToastHandle;
import app.util.Threads;
import app.util2.ActivityTracker;
import app.util2.GlobalToast;
import app.util2.SafeToast;
import app.util2.SystemToast;
import app.util2.ToastParams;
import app.util2.ToastState;
import app.util2.WindowToast;
import app.work.WorkItem;
import app.work.WorkList;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.Unit;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 to 14 reaches the default branch, which
     * the TokenRefresher constructor uses with 15.
     */
    public final int mode;
    public final Object target;
    /**
     * Left non-final because mode 14 replaces it with the next queued runnable, so a re-dispatched
     * task resumes from that runnable.
     */
    public Object argument;

    /**
     * Callers must pass objects matching the casts run() makes for this mode, or run() fails with
     * ClassCastException.
     */
    public DispatchTask(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Mode 0 owns its own queue; each run() consumes exactly one post and throws
     * IllegalStateException if the queue is empty.
     */
    public DispatchTask(EventDispatcher listener) {
        this.mode = 0;
        this.target = listener;
        this.argument = new ConfigStore(2, false);
    }

    /**
     * Used by mode 9; registration happens while holding the argument's monitor, and any Throwable
     * is printed rather than rethrown.
     */
    private void registerBroadcastReceiver() {
        try {
            al.a(aq.b().getClass(), "Register broadcast receiver of Bugly.");
            synchronized ((aq) this.argument) {
                aq.b((aq) this.target).registerReceiver(aq.b(), aq.a((aq) this.target), "com.tencent.bugly.BuglyBroadcastReceiver.permission", null);
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Mode 3: the view receives animation callbacks that re-run this task while the behavior's
     * drag helper is settling.
     */
    public DispatchTask(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.mode = 3;
        this.target = swipeDismissBehavior;
        this.argument = view;
    }
    /**
     * Argument comes first here, unlike the three-argument constructor, so check the order when
     * adding a caller.
     */
    public DispatchTask(Object argument, Object target, int mode, boolean z) {
        this.mode = mode;
        this.argument = argument;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Counts inline runs and is only read by mode 14.
        int runs = 0;
        switch (this.mode) {
            case 0:
                PendingPost post = ((ConfigStore) this.argument).poll();
                if (post == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((EventDispatcher) this.target).invoke(post);
                return;
            // The flag is set before removal, so code still holding the item sees it as cancelled
            // once it is gone from the list.
            case 1:
                ((WorkItem) this.argument).cancelled = true;
                ((WorkList) this.target).items.remove((WorkItem) this.argument);
                return;
            case 2:
                // Mode 2: target is the soft input mode as an Integer; a missing window or any
                // exception leaves the window unchanged.
                try {
                    Window window = ((Activity) this.argument).getWindow();
                    if (window != null) {
                        window.setSoftInputMode(((Integer) this.target).intValue());
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                // Reposts itself for the next animation frame for as long as continueSettling()
                // reports more work; a null helper stops the loop at once.
                DragHelper dragHelper = ((SwipeDismissBehavior) this.target).a;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ViewCompat.postOnAnimation((View) this.argument, this);
                    return;
                }
                return;
            case 4:
                // Mode 4: target is the cause, delivered through the intercepted form of the
                // continuation as a Failure result.
                CoreUtils.intercepted((Resumable) this.argument).resumeWith(new Failure((Throwable) this.target));
                return;
            case 5:
                NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.target;
                // The network policy is installed before the wrapped task runs, so any network
                // access from that task kills the process; other throwables go to the factory's
                // policy handler instead of escaping.
                if (namedThreadFactory.preventNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.argument).run();
                    return;
                } catch (Throwable th) {
                    namedThreadFactory.policy.handle(th);
                    return;
                }
            case 6:
                // Mode 6: any toast from the previous show that is still reachable is cancelled
                // first, so only one is on screen at a time.
                ToastState toastState = (ToastState) this.target;
                Reference toastRef = toastState.toastRef;
                ToastHandle toast = null;
                if (toastRef != null) {
                    toast = (ToastHandle) toastRef.get();
                }
                if (toast != null) {
                    toast.cancel();
                }
                toastState.getClass();
                Activity activity = (Activity) ActivityTracker.getInstance().current;
                int sdk = Build.VERSION.SDK_INT;
                // Implementation order: overlay permission gives an application-wide WindowToast;
                // otherwise a live, non-finishing activity gives an activity WindowToast;
                // otherwise API 25 gets SafeToast; otherwise the notification check picks
                // GlobalToast or SystemToast. Example: API 28, no overlay permission, no live
                // activity, notifications off, giving GlobalToast.
                boolean canDrawOverlays = Settings.canDrawOverlays(toastState.application);
                ToastParams params = (ToastParams) this.argument;
                if (canDrawOverlays) {
                    toast = new WindowToast(toastState.application);
                } else {
                    params.getClass();
                    if (activity == null || activity.isFinishing() ? false : !activity.isDestroyed()) {
                        toast = new WindowToast(activity);
                    } else if (sdk == 25) {
                        toast = new SafeToast(toastState.application);
                    } else {
                        // Starts as true, so on API 29 and above no check is made and SystemToast
                        // is used; API 24 to 28 asks NotificationManager, older versions query app
                        // ops by reflection.
                        boolean notificationsEnabled = true;
                        if (sdk < 29) {
                            Context context = toastState.application;
                            if (sdk >= 24) {
                                notificationsEnabled = context.getSystemService(NotificationManager.class).areNotificationsEnabled();
                            } else {
                                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                                try {
                                    Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                                    Integer num = (Integer) appOpsManager.getClass().getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                                    num.getClass();
                                    // Only a result of 0 counts as enabled; any reflection failure
                                    // is printed and leaves the default true.
                                    notificationsEnabled = ((Integer) method.invoke(appOpsManager, num, Integer.valueOf(context.getApplicationInfo().uid), context.getPackageName())).intValue() == 0;
                                } catch (NoSuchMethodException | NoSuchFieldException | RuntimeException | InvocationTargetException | IllegalAccessException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        if (!notificationsEnabled) {
                            toast = new GlobalToast(toastState.application);
                        } else {
                            toast = new SystemToast(toastState.application);
                        }
                    }
                }
                // A custom view is skipped only where the system forces text-only toasts.
                boolean useCustomView = true;
                // Only non-window toasts on API 30 and above, with target SDK 30 and above, are
                // checked; if the reflective lookup fails, z is false and the custom view is kept.
                if (!(toast instanceof WindowToast) && Build.VERSION.SDK_INT >= 30 && toastState.application.getApplicationInfo().targetSdkVersion >= 30) {
                    boolean z;
                    if (Build.VERSION.SDK_INT < 30) {
                        z = true;
                    } else {
                        try {
                            Method method2 = Class.forName("android.app.compat.CompatChanges").getMethod("isChangeEnabled", Long.TYPE);
                            method2.setAccessible(true);
                            z = Boolean.parseBoolean(String.valueOf(method2.invoke(null, Long.valueOf(147798919L))));
                        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e3) {
                            e3.printStackTrace();
                            z = false;
                        }
                    }
                    if (z) {
                        useCustomView = false;
                    }
                }
                if (useCustomView) {
                    ToastStyle style = (ToastStyle) params.style;
                    Context context2 = toastState.application;
                    style.getClass();
                    // The text view is built in code, with every size converted through the
                    // display metrics so it scales with screen density.
                    TextView textView = new TextView(context2);
                    textView.setId(android.R.id.message);
                    textView.setGravity(17);
                    textView.setTextColor(-285212673);
                    textView.setTextSize(0, TypedValue.applyDimension(2, 14.0f, context2.getResources().getDisplayMetrics()));
                    int horizontalPadding = (int) TypedValue.applyDimension(1, 24.0f, context2.getResources().getDisplayMetrics());
                    int verticalPadding = (int) TypedValue.applyDimension(1, 16.0f, context2.getResources().getDisplayMetrics());
                    textView.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(-1291845632);
                    gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, 10.0f, context2.getResources().getDisplayMetrics()));
                    textView.setBackground(gradientDrawable);
                    textView.setZ(TypedValue.applyDimension(1, 3.0f, context2.getResources().getDisplayMetrics()));
                    toast.setView(textView);
                    toast.setGravity(17, 0, 0);
                    toast.setMargin(0.0f, 0.0f);
                }
                // Held weakly so the next run can cancel this toast without keeping it alive after
                // it is gone.
                toastState.toastRef = new WeakReference(toast);
                toast.setDuration(params.duration);
                toast.setText((CharSequence) params.text);
                toast.show();
                return;
            case 7:
                // Mode 7: must run on the main thread, which assertMainThread checks before the
                // gate is opened.
                HardwareConfigGate gate = HardwareConfigGate.getInstance();
                gate.getClass();
                Threads.assertMainThread();
                gate.allowed.set(true);
                ((com.bumptech.glide.manager.d_2) this.target).b.b = true;
                View view = ((com.bumptech.glide.manager.d_2) this.target).a;
                ViewTreeObserver.OnDrawListener drawListener = (ViewTreeObserver.OnDrawListener) this.argument;
                // The draw listener passed as argument is removed so it does not keep firing after
                // the gate is open.
                view.getViewTreeObserver().removeOnDrawListener(drawListener);
                ((com.bumptech.glide.manager.d_2) this.target).b.a.clear();
                return;
            case 8:
                ((Runnable) this.argument).run();
                synchronized (ai.a((ai) this.target)) {
                    ai.b((ai) this.target);
                }
                return;
            case 9:
                registerBroadcastReceiver();
                return;
            case 10:
                // Mode 10: argument is the trace file path; nothing is done unless handler.a(true)
                // returns true.
                ay handler = ((J_2) this.target).b;
                String tracePath = (String) this.argument;
                if (handler.a(true)) {
                    try {
                        al.c("read trace first dump for create time!");
                        TraceFileHelper.a_2 readFirstDumpInfo = TraceFileHelper.readFirstDumpInfo(tracePath, false);
                        // -1 means no time could be read, and the current clock is used instead;
                        // the trace is handled only if handler.a(dumpTime) returns false for that
                        // time.
                        long dumpTime = readFirstDumpInfo != null ? readFirstDumpInfo.c : -1L;
                        if (dumpTime == -1L) {
                            al.d("trace dump fail could not get time!");
                            dumpTime = System.currentTimeMillis();
                        }
                        if (!handler.a(dumpTime)) {
                            handler.a(dumpTime, tracePath);
                            return;
                        }
                        return;
                    } catch (Throwable th2) {
                        // Errors are logged, with the stack trace printed only when al.a returns
                        // false, and are never rethrown.
                        if (!al.a(th2)) {
                            th2.printStackTrace();
                        }
                        al.e("handle anr error %s", th2.getClass().toString());
                        return;
                    }
                }
                return;
            case 11:
                s_2.b((Context) this.argument, (BuglyStrategy) this.target);
                return;
            case 12:
                // Modes 12 and 13 both resume with Unit without dispatching; target and argument
                // swap roles between the two.
                TaskDispatcher resumeDispatcher = (TaskDispatcher) this.argument;
                ((ResumeTarget) this.target).resumeUndispatched(resumeDispatcher, Unit.INSTANCE);
                return;
            case 13:
                LoopDispatcher loopDispatcher = (LoopDispatcher) this.target;
                ((ResumeTarget) this.argument).resumeUndispatched(loopDispatcher, Unit.INSTANCE);
                return;
            case 14:
                LimitedQueue limitedQueue;
                TaskDispatcher targetDispatcher;
                // Runs queued tasks inline; after 16 runs it hands itself back to the dispatcher if one is needed.
                while (true) {
                    try {
                        ((Runnable) this.argument).run();
                    } catch (Throwable th3) {
                        Coroutines.handleException(EmptyContext.INSTANCE, th3);
                    }
                    // Example: with 40 queued tasks and a dispatcher that needs dispatching, tasks
                    // 1 to 16 run inline, then this task is dispatched again with task 17 as
                    // argument and a fresh counter; a failing task is reported to handleException
                    // and the loop goes on.
                    limitedQueue = (LimitedQueue) this.target;
                    Runnable next = limitedQueue.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.argument = next;
                    // Once 16 runs are reached, needsDispatch is checked after every later task
                    // rather than every 16.
                    if (++runs < 16) {
                        continue;
                    }
                    targetDispatcher = limitedQueue.dispatcher;
                    if (targetDispatcher.needsDispatch()) {
                        break;
                    }
                }
                targetDispatcher.dispatch(limitedQueue, this);
                return;
            default:
                // Default branch, mode 15: argument is the app name passed to AppRegistry.getApp;
                // with no current user nothing is started, and failures of the started task go to
                // a TaggedListener tagged 21.
                FirebaseAuth instance = FirebaseAuth.getInstance(AppRegistry.getApp((String) this.argument));
                FirebaseUser user = instance.f_3;
                if (user != null) {
                    Task task = instance.e(user, true);
                    TokenRefresher.LOG.debug("Token refreshing started");
                    task.addOnFailureListener(new TaggedListener(this, 21));
                    return;
                }
                return;
        }
    }
    /**
     * The name is passed to z_2.d before being stored as the argument the default branch uses.
     */
    public DispatchTask(TokenRefresher refresher, String str) {
        this.mode = 15;
        this.target = refresher;
        z_2.d(str);
        this.argument = str;
    }
}
