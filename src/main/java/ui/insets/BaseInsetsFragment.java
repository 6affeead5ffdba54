package ui.insets;

import app.activity.BaseActivity;
import app.di.ServiceLocator;
import logging.AppLogger;
import support.DefaultLogger;
import app.util2.CommonUtils;

import insets.InsetsAwareItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.z_2;

import com.bumptech.glide.manager.r_2; import androidx.lifecycle.Lifecycle;

/**
 * Sizes optional top and bottom spacer views to the status and navigation bar insets. The host
 * must be a BaseActivity for this to happen.
 */
public abstract class BaseInsetsFragment extends z_2 implements InsetsAwareItem {

    public static final String LIFECYCLE_TAG = BaseInsetsFragment.class.getSimpleName() + "Lifecycle";

    public Boolean lightStatusBars;
    public WindowInsetsControllerCompat insetsController;

    public AppLogger performanceLogger;

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
        performanceLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        var window = R().getWindow();
        insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container) {

        final View rootView;
        // The default layout id is 0, so a subclass that does not override getLayoutResId gets no
        // view, and E returns null.
        if (getLayoutResId() > 0) {
            // Calculate the layout inflation time
            r_2.i().o();
            rootView = inflater.inflate(getLayoutResId(), container, false);
            ((DefaultLogger) performanceLogger).logVerbose(LIFECYCLE_TAG, getClass().getSimpleName() + " createView cost: " + r_2.i().f());
        } else {
            rootView = null;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any host other than BaseActivity has no cached insets or listener list, so no spacer is
        // sized and nothing is registered.
        var baseActivity = p() instanceof BaseActivity activity ? activity : null;

        if (baseActivity != null) {
            var lastInsets = baseActivity.lastInsets;
            if (lastInsets != null) {
                int topId = getTopPaddingViewId();
                int bottomId = getBottomPaddingViewId();
                // The mask holds only the bars whose spacer id is set. If neither id is set, types
                // stays 0 and applyPaddingInsets touches no view.
                int types = 0;
                if (topId > 0) types |= WindowInsetsCompat.Type.statusBars();
                if (bottomId > 0) types |= WindowInsetsCompat.Type.navigationBars();
                applyPaddingInsets(lastInsets.getInsets(types));
            }
            // This registration is undone by the removal in G().
            baseActivity.insetsListeners.add(this);
        }
    }

    @Override
    public void G() {
        E = true;
        var baseActivity = p() instanceof BaseActivity activity ? activity : null;
        if (baseActivity != null) {
            baseActivity.insetsListeners.remove(this);
        }
    }

    @Override
    public void J() {
        E = true;
        // A null lightStatusBars leaves the current status bar appearance as it is. The controller
        // is null until D has run.
        if (lightStatusBars != null && insetsController != null) {
            insetsController.setAppearanceLightStatusBars(lightStatusBars);
        }
    }

    public int getLayoutResId() {
        // Implement in subclasses
        return 0;
    }

    public int getTopPaddingViewId() {
        return 0;
    }

    public int getBottomPaddingViewId() {
        return 0;
    }

    /**
     * Only ids above 0 are looked up. Before the root view exists, findRootViewById yields null,
     * and that null is passed on to setHeight.
     */
    public final void applyPaddingInsets(Insets insets) {
        int topId = getTopPaddingViewId();
        int bottomId = getBottomPaddingViewId();

        if (topId > 0) {
            View topView = this.findRootViewById(topId);
            CommonUtils.setHeight(insets.top, topView);
        }
        if (bottomId > 0) {
            View bottomView = this.findRootViewById(bottomId);
            CommonUtils.setHeight(insets.bottom, bottomView);
        }
    }

    /**
     * find child view in root
     *
     * @param resId target view id
     * @return obtained view
     */
    @Nullable
    public final View findRootViewById(int resId) {
        // Returns null while G is unset, so callers must handle a missing view.
        return G == null ? null : G.findViewById(resId);
    }
}
