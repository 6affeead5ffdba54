/*
 * Base for full-screen, edge-to-edge dialogs. onCreate sets the subclass layout, then setupWindow
 * makes the window transparent, dimmed and drawn behind the system bars, then onInitView binds
 * views. The decor view's insets come back through onApplyWindowInsets, which sizes an optional
 * bottom view and passes masked insets to each registered fragment. The light status and
 * navigation bar flags are kept in fields and pushed to insetsController once setupWindow creates
 * it. Touches flagged by the focus check hide the keyboard and clear focus, and the wrapped window
 * callback reports input to the host activity.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.appcompat.app.AppCompatDialog;
import system.WindowUtils;
import app.core.AppContext;
import insets.InsetsAwareItem;
import listeners.DismissClickListener;
import ui.insets.BaseInsetsFragment;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

public abstract class BaseDialog extends AppCompatDialog
        implements OnApplyWindowInsetsListener {
    /**
     * Fragments that receive insets. Each entry is cast to BaseInsetsFragment in
     * onApplyWindowInsets, so any other InsetsAwareItem type throws there.
     */
    public final LinkedList<InsetsAwareItem> insetsListeners = new LinkedList<>();
    public boolean lightNavigationBars;
    public boolean lightStatusBars;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * Holds the last insets seen. An equal delivery is returned as consumed without padding being
     * applied again.
     */
    public WindowInsetsCompat lastInsets;
    /**
     * Null until setupWindow runs. Setters update it only when it is present; until then the flag
     * waits in its field and is applied at setup.
     */
    public WindowInsetsControllerCompat insetsController;
    public final Activity activity;

    public abstract int getLayoutId();

    /**
     * Finds and binds the views; runs once the layout and window are set.
     */
    public void onInitView(Bundle savedInstanceState) {
    }

    /**
     * Values above zero are applied in setupWindow. Zero or less leaves the window's animations
     * unchanged.
     */
    public int getWindowAnimations() {
        return 2131887228;
    }

    /**
     * Id of a view whose height is set to the navigation bar's bottom inset. Zero means there is
     * no such view.
     */
    public int getBottomViewId() {
        return 0;
    }

    public BaseDialog(Activity activity) {
        super(activity, 2131887227);
        this.activity = activity;
        if (getWindow() != null) {
            // Dialog installs itself as its window callback, so the wrapper still routes events to
            // this dialog while also telling the activity about user interaction.
            getWindow().setCallback(new WindowCallbackWrapper(activity, getWindow().getCallback()));
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // When the check on the focused view and event passes, the keyboard is hidden and focus is
        // cleared. The event still goes on to super in either case.
        if (com.bumptech.glide.d_2.i0(getCurrentFocus(), ev)) {
            AppContext.hideKeyboard(getWindow());
            View v = getCurrentFocus();
            if (v != null) {
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setupWindow(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), this);
        // Content draws under the system bars, and onApplyWindowInsets applies the inset padding
        // instead.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowUtils.clearFitInsets(window.getAttributes());
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowUtils.disableNavigationBarContrast(window);
            WindowUtils.disableStatusBarContrast(window);
        }

        if (getWindowAnimations() > 0) {
            window.setWindowAnimations(getWindowAnimations());
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // MATCH_PARENT on both axes makes the window cover the screen. A half-strength dim is
        // drawn behind it once FLAG_DIM_BEHIND is added.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = .5f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(lightStatusBars);
        }
        if (insetsController != null) {
            insetsController.setAppearanceLightNavigationBars(lightNavigationBars);
        }

        // Relies on onCreate having set the layout first, so child 0 is the dialog's own root
        // view. Clicks on the surrounding area go to the content listener.
        ViewGroup content = findViewById(android.R.id.content);
        content.setOnClickListener(new DismissClickListener(this, 1));
        View dialog = content.getChildAt(0);
        if (dialog != null) {
            // Keep clicks on the dialog itself from reaching the content's listener
            dialog.setFocusable(true);
            dialog.setClickable(true);
        }
    }

    @NonNull
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        if (Objects.equals(lastInsets, insets)) {
            return WindowInsetsCompat.CONSUMED;
        } else {
            lastInsets = insets;
        }

        // With no bottom view the mask is zero and the result goes unused. Example: with a bottom
        // view id set, a 48 px navigation bar makes that view 48 px tall.
        Insets systemBars = insets.getInsets(getBottomViewId() <= 0 ? 0 : WindowInsetsCompat.Type.navigationBars());

        int bottomPaddingViewId = getBottomViewId();
        if (bottomPaddingViewId > 0) {
            View bottomPaddingView = findViewById(bottomPaddingViewId);
            CommonUtils.setHeight(systemBars.bottom, bottomPaddingView);
        }

        if (!insetsListeners.isEmpty()) {
            // Iterates over a copy, so listeners may add or remove entries during the callback
            // without disturbing the loop.
            InsetsAwareItem[] listeners = new ArrayList<>(insetsListeners).toArray(new InsetsAwareItem[0]);
            for (InsetsAwareItem listener : listeners) {
                BaseInsetsFragment fragment = (BaseInsetsFragment) listener;
                int topPaddingViewId = fragment.getTopPaddingViewId();
                int bottomPaddingViewId2 = fragment.getBottomPaddingViewId();
                // A fragment with both ids set gets status and navigation bar insets. With neither
                // id set the mask is zero.
                int systemBars2 = (topPaddingViewId > 0 ? WindowInsetsCompat.Type.statusBars() : 0) | (bottomPaddingViewId2 > 0 ? WindowInsetsCompat.Type.navigationBars() : 0);
                fragment.applyPaddingInsets(insets.getInsets(systemBars2));
            }
        }
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResId = getLayoutId();
        // A layout id of zero or less sets no content, so the guard on the root child in
        // setupWindow skips it.
        if (layoutResId > 0) setContentView(layoutResId);

        // setupWindow runs before onInitView, so views are bound in a window that is already
        // configured.
        setupWindow(savedInstanceState);
        onInitView(savedInstanceState);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Window window = getWindow();
        if (hasFocus && window != null) {
            View content = window.getDecorView();
            // If the decor view still has zero width or height when the window gains focus, it is
            // asked to lay out again.
            if (content.getHeight() == 0 || content.getWidth() == 0) {
                content.requestLayout();
            }
        }
    }

    public final void setLightNavigationBars(boolean lightNavigationBars) {
        this.lightNavigationBars = lightNavigationBars;
        if (insetsController != null) {
            insetsController.setAppearanceLightNavigationBars(lightNavigationBars);
        }
    }

    @Override
    public final void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        // The framework Dialog also turns cancelable on in this case, and the field is updated to
        // stay in step.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }
}
