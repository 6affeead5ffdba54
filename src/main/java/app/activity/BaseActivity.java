/*
 * Base screen that builds itself in a fixed order inside onCreate: an optional theme, a subclass
 * gate (checkLaunchState), the layout, edge-to-edge window setup, then initViews, logging a
 * verbose line after each step. If the gate returns false, viewSkipped is set and the later steps,
 * onReady and onViewDestroy are all skipped. The window draws behind the system bars, so
 * onApplyWindowInsets sizes the views named by getTopInsetViewId and getBottomInsetViewId and
 * passes insets on to registered fragments. Touches can dismiss the keyboard, and each user
 * interaction runs the tasks held by PendingQueue.
 */
package app.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.d_2;
import com.bumptech.glide.manager.r_2;

import app.core.AppContext;
import app.util.ThreadUtils;
import insets.InsetsAwareItem;
import app.di.ServiceLocator;
import system.WindowUtils;
import ui.insets.BaseInsetsFragment;
import app.support.AppLogger;
import app.startup.PendingQueue;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import me.jessyan.autosize.AutoSizeCompat;
import androidx.lifecycle.Lifecycle;

public abstract class BaseActivity extends AppCompatActivity implements OnApplyWindowInsetsListener {
    /**
     * Log tag, which reads "BaseActivityLifecycle" for every subclass, because the simple name is
     * taken from BaseActivity.class and not from the running class.
     */
    public static final String TAG = BaseActivity.class.getSimpleName().concat("Lifecycle");
    /**
     * Fragments that receive insets; onApplyWindowInsets casts every entry to BaseInsetsFragment,
     * so any other object added here throws ClassCastException on the next new insets pass.
     */
    public final LinkedList<Object> insetsListeners = new LinkedList<>();
    public WindowInsetsControllerCompat insetsController;
    public final boolean lightNavigationBars = true;
    public final boolean lightStatusBars = true;
    /**
     * Last insets handled, kept so that a repeat dispatch with equal insets can be skipped.
     */
    public WindowInsetsCompat lastInsets;
    public AppLogger logger;
    /**
     * Set when checkLaunchState refused the launch; no layout was built then, so onResume and
     * onDestroy skip their view callbacks.
     */
    public boolean viewSkipped;

    /**
     * Gate run in onCreate after super.onCreate and before any layout; returning false stops all
     * view setup for this instance.
     */
    public abstract boolean checkLaunchState(Bundle bundle);

    /**
     * Drawable resource set as the window background in setupWindow; an override returning 0 skips
     * that call.
     */
    public int getBackgroundRes() {
        return 2131100464;
    }

    /**
     * Id of a view whose height is set to the bottom navigation bar inset; 0 or a negative value
     * means no such view.
     */
    public int getBottomInsetViewId() {
        return 0;
    }

    /**
     * Layout passed to setContentView; only a positive id is inflated, so 0 leaves the activity
     * without a content view.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * A theme set before the window is built; 0 keeps the manifest's theme.
     */
    public int getThemeId() {
        return 0;
    }

    /**
     * Finds and binds the views; runs once the layout and window are set.
     */
    public void initViews(Bundle bundle) {
    }

    /**
     * Runs when the screen first comes to the front.
     */
    public void onReady() {
    }

    private Handler taskQueue;
    private boolean ready;

    /**
     * Tasks posted here run on the main thread after the current one.
     */
    public final Handler getTaskQueue() {
        // Created on the first call, and the same Handler is returned on every later call.
        if (this.taskQueue == null) {
            this.taskQueue = new Handler(Looper.getMainLooper());
        }
        return this.taskQueue;
    }

    /**
     * Id of a view whose height is set to the top status bar inset; 0 or a negative value means no
     * such view.
     */
    public int getTopInsetViewId() {
        return 0;
    }

    /**
     * Teardown hook run from onDestroy after super.onDestroy, and only when the view was set up.
     */
    public void onViewDestroy() {
    }

    /**
     * Called from onCreate after setContentView and before initViews.
     */
    public void setupWindow(Bundle bundle) {
        Window window = getWindow();
        // Content is laid out behind the status and navigation bars, which is why the inset views
        // must be sized by hand in onApplyWindowInsets.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        if (Build.VERSION.SDK_INT >= 30) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            WindowUtils.adjustAttributes(attrs);
        }
        // Color 0 is fully transparent, so the content drawn behind each bar shows through.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);

        if (Build.VERSION.SDK_INT >= 29) {
            WindowUtils.applySystemBarStyle(window);
            WindowUtils.applySystemBarFlags(window);
        }

        // Routes insets dispatched to the decor view into onApplyWindowInsets of this activity.
        ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), this);
        int backgroundRes = getBackgroundRes();
        if (backgroundRes != 0) {
            window.setBackgroundDrawableResource(backgroundRes);
        }

        // Kept in insetsController; with both flags true, the bar icons use the dark style meant
        // for light backgrounds, and the null checks guard both calls.
        this.insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        WindowInsetsControllerCompat controllerCompat = this.insetsController;
        if (controllerCompat != null) {
            controllerCompat.setAppearanceLightStatusBars(this.lightStatusBars);
        }
        WindowInsetsControllerCompat controllerCompat2 = this.insetsController;
        if (controllerCompat2 != null) {
            controllerCompat2.setAppearanceLightNavigationBars(this.lightNavigationBars);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When d_2.i0 returns true for the focused view and this event, the keyboard is hidden and
        // focus is cleared; the event is passed to super in both cases.
        if (d_2.i0(getCurrentFocus(), motionEvent)) {
            AppContext.hideKeyboard(getWindow());
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final Resources getResources() {
        Handler mainHandler = ThreadUtils.mainHandler;
        // Density is converted only on the main thread; calls from other threads get the resources
        // unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Resources resources = super.getResources();
            AutoSizeCompat.autoConvertDensityOfGlobal(resources);
        }
        return super.getResources();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Equal insets are ignored, so repeated dispatches neither resize views nor re-pad
        // fragments.
        if (Objects.equals(this.lastInsets, windowInsetsCompat)) {
            return WindowInsetsCompat.CONSUMED;
        }
        this.lastInsets = windowInsetsCompat;

        int topInsetViewId = getTopInsetViewId();
        int bottomInsetViewId = getBottomInsetViewId();
        // Builds a type mask from the ids that are set: a top id gives status bars, a bottom id
        // adds navigation bars, and neither gives 0, whose insets are all zero.
        int statusBars = topInsetViewId > 0 ? WindowInsetsCompat.Type.statusBars() : 0;
        if (bottomInsetViewId > 0) {
            statusBars |= WindowInsetsCompat.Type.navigationBars();
        }
        Insets insets = windowInsetsCompat.getInsets(statusBars);

        int topInsetViewId2 = getTopInsetViewId();
        int bottomInsetViewId2 = getBottomInsetViewId();
        // E.g. with a top id set and a 72 px status bar, CommonUtils.setHeight gets 72 and the
        // view found by that id in the current layout.
        if (topInsetViewId2 > 0) {
            View findViewById = findViewById(topInsetViewId2);
            CommonUtils.setHeight(insets.top, findViewById);
        }
        if (bottomInsetViewId2 > 0) {
            View findViewById2 = findViewById(bottomInsetViewId2);
            CommonUtils.setHeight(insets.bottom, findViewById2);
        }

        if (!this.insetsListeners.isEmpty()) {
            // Iterates a copy, so a fragment may add or remove itself from insetsListeners during
            // the loop without a ConcurrentModificationException.
            Iterator it = new ArrayList(this.insetsListeners).iterator();
            while (it.hasNext()) {
                InsetsAwareItem item = (InsetsAwareItem) it.next();
                BaseInsetsFragment fragment = (BaseInsetsFragment) item;
                int topViewId = fragment.getTopPaddingViewId();
                int bottomViewId = fragment.getBottomPaddingViewId();
                // Each fragment gets its own mask, built the same way as above from its padding
                // view ids, and receives the insets for that mask.
                int types = topViewId > 0 ? WindowInsetsCompat.Type.statusBars() : 0;
                if (bottomViewId > 0) {
                    types |= WindowInsetsCompat.Type.navigationBars();
                }
                fragment.applyPaddingInsets(windowInsetsCompat.getInsets(types));
            }
        }
        // Both return paths report the insets as consumed.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate, which builds the window from the current theme.
        int themeId = getThemeId();
        if (themeId != 0) {
            setTheme(themeId);
        }
        super.onCreate(bundle);
        r_2.i().o();
        this.logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        r_2.i().o();
        
        // The logger is already fetched when the gate runs; a false result sets viewSkipped and
        // returns before any layout or window setup.
        boolean initBeforeView = checkLaunchState(bundle);
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" initBeforeView cost: ");
        sb.append(r_2.i().f());
        ((AppLogger) this.logger).logVerbose(TAG, sb.toString());
        
        if (!initBeforeView) {
            this.viewSkipped = true;
            return;
        }

        // The layout is set before setupWindow, so the window setup and initViews both run with
        // the content view in place.
        if (getLayoutId() > 0) {
            r_2.i().o();
            setContentView(getLayoutId());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(getClass().getSimpleName());
            sb2.append(" setContentView cost: ");
            sb2.append(r_2.i().f());
            ((AppLogger) this.logger).logVerbose(TAG, sb2.toString());
        }

        r_2.i().o();
        setupWindow(bundle);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(getClass().getSimpleName());
        sb3.append(" onViewCreated cost: ");
        sb3.append(r_2.i().f());
        ((AppLogger) this.logger).logVerbose(TAG, sb3.toString());

        r_2.i().o();
        initViews(bundle);
        ((AppLogger) this.logger).logVerbose(TAG, getClass().getSimpleName() + " initViews cost: " + r_2.i().f());

        StringBuilder sb4 = new StringBuilder();
        sb4.append(getClass().getSimpleName());
        sb4.append(" create cost: ");
        sb4.append(r_2.i().f());
        ((AppLogger) this.logger).logVerbose(TAG, sb4.toString());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A refused launch never built views, so onViewDestroy is not called for it.
        if (!this.viewSkipped) {
            r_2.i().o();
            onViewDestroy();
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append(" onDestroyView cost: ");
            sb.append(r_2.i().f());
            ((AppLogger) this.logger).logVerbose(TAG, sb.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ready makes onReady run at most once per instance, on the first resume; resumes after
        // later pauses do not repeat it.
        if (!this.viewSkipped && !this.ready) {
            this.ready = true;
            onReady();
        }
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        PendingQueue pendingQueue = (PendingQueue) ServiceLocator.getInstance(PendingQueue.class);
        pendingQueue.getClass();
        // The list is copied first, so a task may remove itself from items while it runs.
        Iterator it = new ArrayList(pendingQueue.items).iterator();
        // Each pending item is a task that waits for the user's next touch.
        while (it.hasNext()) {
            ((Runnable) it.next()).run();
        }
    }
}
