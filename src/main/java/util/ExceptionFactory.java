/*
 * Groups static helpers that screens and operators call directly, with no instance. Click
 * throttling keeps the last accepted click time per view in one map shared by every caller. Hidden
 * menu entries keep a separate tap count and time per entry. The text helpers treat a missing
 * field as empty. The failure helpers all build a NullPointerException that carries the given
 * message and cause. The many alias methods each forward to one of these, so changing the core
 * method changes every alias.
 */
package util;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import app.adapter.BaseAdapter;
import app.click.ItemChildClickListener;
import app.click.ItemClickListener;
import listener.ThrottleClickListener;

/**
 * Shared small helpers: the click throttle, text of input fields, string joins and the exception
 * that operators throw when a subscription fails.
 */
public final class ExceptionFactory {
    /** A second click on the same view within this many milliseconds is dropped. */
    public static final long THROTTLE_INTERVAL_MS = 500L;

    /**
     * Entries are keyed weakly, so a view that is no longer referenced elsewhere drops its time
     * instead of staying in the map.
     */
    private static final WeakHashMap<View, Long> lastClickTimes = new WeakHashMap<>();

    private ExceptionFactory() {
    }

    // ---- click throttle

    /** True when the click is let through; records its time for the view. */
    public static synchronized boolean passThrottle(View view) {
        // The clock is elapsedRealtime, which keeps counting through sleep and ignores wall-clock
        // changes, so a clock adjustment cannot open or close the window.
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(view);
        // A dropped click does not update the stored time, so the window counts from the last
        // accepted click. With clicks at 1000, 1300 and 1500 ms, the one at 1300 is dropped (300 <
        // 500) and the one at 1500 passes (500 is not < 500).
        if (last != null && now - last < THROTTLE_INTERVAL_MS) {
            return false;
        }
        lastClickTimes.put(view, now);
        return true;
    }

    /**
     * The listener runs only when the view passes the shared throttle, so a view clicked through
     * any of the aliases below shares one window.
     */
    public static void throttleClick(ThrottleClickListener listener, View view) {
        if (passThrottle(view)) {
            listener.onThrottleClick(view);
        }
    }

    /**
     * handleClick, dispatchClick, dispatchThrottleClick and handleThrottleClick all forward
     * unchanged to throttleClick.
     */
    public static void handleClick(ThrottleClickListener listener, View view) {
        throttleClick(listener, view);
    }

    public static void dispatchClick(ThrottleClickListener listener, View view) {
        throttleClick(listener, view);
    }

    public static void dispatchThrottleClick(ThrottleClickListener listener, View view) {
        throttleClick(listener, view);
    }

    public static void handleThrottleClick(ThrottleClickListener listener, View view) {
        throttleClick(listener, view);
    }

    /** A row click of a list, throttled per row view like a view click. */
    public static void dispatchItemClick(ItemClickListener listener, BaseAdapter adapter, View view, int position) {
        // The key is the row's view rather than the position, so two rows with different views
        // have separate windows.
        if (passThrottle(view)) {
            listener.onItemSelected(position);
        }
    }

    public static void dispatchItemChildClick(ItemChildClickListener listener, BaseAdapter adapter, View view, int position) {
        if (passThrottle(view)) {
            listener.onChildItemSelected(position);
        }
    }

    // ---- input text

    /** The field's text without surrounding blanks; "" for a null field or text. */
    public static String getText(TextView textView) {
        // A null field or null text yields "", so callers never need to check for null.
        if (textView == null || textView.getText() == null) {
            return "";
        }
        // Trimming makes a field holding only blanks read as "", so isEmpty reports it as empty.
        return textView.getText().toString().trim();
    }

    public static String textOf(TextView textView) {
        return getText(textView);
    }

    public static boolean isEmpty(TextView textView) {
        return getText(textView).isEmpty();
    }

    // ---- strings

    public static String concat(String first, String second) {
        // concatName behaves the same as this method.
        return first + second;
    }

    public static String concatName(String first, String second) {
        return first + second;
    }

    /** prefix followed by the number. */
    public static String concat(int value, String prefix) {
        // The number comes first in the arguments but last in the result, so concat(5, "v") gives
        // "v5". withCode and describe below do the same.
        return prefix + value;
    }

    public static String withCode(int value, String prefix) {
        return prefix + value;
    }

    public static String describe(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * The builder is appended to, not reset, so text already in it stays at the front of the
     * result.
     */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /**
     * The int keys are boxed to Integer. If key1 equals key2, value2 replaces value1.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putEntries(int key1, Map map, String value1, int key2, String value2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }

    // ---- subscription failures

    /**
     * The exception an operator throws when subscribing failed: a NullPointerException with the
     * message and the failure as its cause (a reactive subscribe may throw nothing else).
     */
    public static NullPointerException wrapFailure(Throwable failure, String message, Throwable cause) {
        // The exception is only built here and not thrown, so the caller decides where it is
        // thrown. The message and cause are the only details it carries.
        NullPointerException npe = new NullPointerException(message);
        // initCause is allowed only once per throwable, which always holds here because the
        // exception is new.
        npe.initCause(cause);
        return npe;
    }

    /**
     * This alias and every other three-argument method below forward unchanged to wrapFailure.
     */
    public static NullPointerException wrap(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException subscribeFailure(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException wrapSubscribeFailure(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException newNullPointer(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException nullPointer(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException toNullPointer(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException wrapAsNullPointer(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException createNpe(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException npeWithCause(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException wrapException(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException wrapError(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException createException(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    public static NullPointerException create(Throwable failure, String message, Throwable cause) {
        return wrapFailure(failure, message, cause);
    }

    /** Taps counted so far per hidden menu entry, and the time of the last one. */
    private static final java.util.Map<app.click.MenuItemSource, long[]> menuTaps = new java.util.WeakHashMap<>();

    /**
     * One tap on a hidden menu entry: after getCount() taps, each within getClickInterval() ms of
     * the one before, the entry runs and the count starts again; a slower tap starts a new count.
     */
    public static synchronized void dispatchClick(app.click.MenuItemSource item, View view) {
        // This overload differs from the throttled dispatchClick only by its first parameter's
        // type. It counts taps rather than dropping them.
        long now = SystemClock.elapsedRealtime();
        long[] taps = menuTaps.get(item);
        // A gap equal to the interval still continues the count, because only a strictly longer
        // gap starts a new one.
        if (taps == null || now - taps[1] > item.getClickInterval()) {
            taps = new long[] {0, now};
            menuTaps.put(item, taps);
        }
        // taps[0] is the count and taps[1] is the time of the latest tap. Both are updated in
        // place in the stored array.
        taps[0]++;
        taps[1] = now;
        // For example, with a count of 3 and an interval of 500, taps at 0, 300 and 600 ms run the
        // entry at 600. A tap at 800 then starts again at 1, and a tap at 1200 would reset the
        // count. A count of 1 or less runs the entry on every tap.
        if (taps[0] >= item.getCount()) {
            taps[0] = 0;
            item.performClick();
        }
    }
}
