/*
 * Collects static helpers for sizing views, reading theme colours, comparing days and running work
 * on the main thread with an activity. The public static fields hold toast setup that other code
 * fills and reads; nothing here writes them. runWithActivity goes through ThreadUtils.execute and,
 * when no activity is on top, waits with a one-shot lifecycle callback.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.core.util.Consumer;

import java.util.Calendar;

import app.core.AppContext;
import app.util.ThreadUtils;
import logging.LogSink;

/**
 * View sizing helpers, the toast setup fields that the providers fill, and running a task with the
 * current activity.
 */
public final class CommonUtils {
    /** Set by the providers when the toast setup is first done. */
    public static Application application;
    public static Object strategy;
    /** The toast style (ToastManager kind 7), kept when already set. */
    public static ToastManager style;
    public static Object interceptor;
    /** Whether the app is debuggable, read on the first toast. */
    public static Boolean debugMode;
    /** Receives the errors of the VPN core's coroutines; none when null. */
    public static LogSink logHandler;

    private CommonUtils() {
    }

    public static int dp2px(float dp) {
        // Rounds half up with the system display density. Example: 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view that has no params yet gets WRAP_CONTENT on both sides, and the caller then
        // overwrites one side.
        return lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets the view's height in pixels (or a LayoutParams constant); a null view is left alone. */
    public static void setHeight(int height, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = params(view);
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setHeightDp(View view, float dp) {
        setHeight(dp2px(dp), view);
    }

    /** Sets the view's width in pixels, or a LayoutParams constant such as 0 or WRAP_CONTENT. */
    public static void setWidthMode(int width, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = params(view);
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setMarginStart(int margin, View view) {
        // Does nothing unless the params already carry margins; unlike the size setters, it never
        // creates params.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginStart(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginStartDp(View view, float dp) {
        setMarginStart(dp2px(dp), view);
    }

    public static void setTopMarginDp(View view, float dp) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = dp2px(dp);
            view.setLayoutParams(lp);
        }
    }

    public static void setTopMargin(View view, float dp) {
        setTopMarginDp(view, dp);
    }

    /** Clips the view to rounded corners of the given radius in dp. */
    public static void setCornerRadius(View view, float dp) {
        // dp2px rounds the radius to whole pixels before it becomes a float.
        final float radius = dp2px(dp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read on each outline query, so the corners follow later resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipToOutline the outline would only shape the shadow, not the drawn content.
        view.setClipToOutline(true);
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The colour of a theme attribute in the view's context. */
    public static int getThemeColor(int attr, View view) {
        TypedValue value = new TypedValue();
        // With true, resolveAttribute follows references, so a colour resource gives its id and a
        // literal colour gives data.
        if (view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                // A resource id means the attribute points at a colour resource, which is read
                // through the context.
                return view.getContext().getColor(value.resourceId);
            }
            return value.data;
        }
        // When the theme does not resolve the attribute, the colour comes from styled attributes,
        // and 0 is returned if it is still unset.
        TypedArray array = view.getContext().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            // The array is recycled even when getColor throws.
            array.recycle();
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        // Compares the year and the day of the year in the default time zone. For example, 23:59
        // and 00:01 the next day differ, while any two times on the same date match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }

    /**
     * Hands the top activity to the task on the main thread; with no activity yet, the task waits
     * for the next one that resumes.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runWithActivity(final Consumer task) {
        ThreadUtils.execute(() -> {
            // Always read on the main thread, since execute either runs the task here or posts it
            // there.
            Activity top = AppContext.getTopActivity();
            if (top != null) {
                task.accept(top);
                return;
            }
            final Application app = AppContext.get();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // The callback unregisters before calling the task, so the task runs once, for
                    // the first activity that resumes after registration, even if it throws.
                    app.unregisterActivityLifecycleCallbacks(this);
                    task.accept(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        });
    }
}
