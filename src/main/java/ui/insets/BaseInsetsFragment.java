package ui.insets;

import app.activity.BaseActivity;
import app.di.ServiceLocator;
import app.support.AppLogger;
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
import androidx.fragment.app.Fragment;

import com.bumptech.glide.manager.r_2;
import androidx.lifecycle.Lifecycle;

/**
 * Sizes optional top and bottom spacer views to the status and navigation bar insets. The host
 * must be a BaseActivity for this to happen.
 */
public abstract class BaseInsetsFragment extends Fragment implements InsetsAwareItem {

    public static final String LIFECYCLE_TAG = BaseInsetsFragment.class.getSimpleName() + "Lifecycle";

    public Boolean lightStatusBars;
    public WindowInsetsControllerCompat insetsController;

    public AppLogger performanceLogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        performanceLogger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        var window = requireActivity().getWindow();
        insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView;
        // The default layout id is 0, so a subclass that does not override getLayoutId gets no
        // view, and onCreateView returns null.
        if (getLayoutId() > 0) {
            // Calculate the layout inflation time
            r_2.i().o();
            rootView = inflater.inflate(getLayoutId(), container, false);
            ((AppLogger) performanceLogger).logVerbose(LIFECYCLE_TAG, getClass().getSimpleName() + " createView cost: " + r_2.i().f());
        } else {
            rootView = null;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any host other than BaseActivity has no cached insets or listener list, so no spacer is
        // sized and nothing is registered.
        var baseActivity = getActivity() instanceof BaseActivity activity ? activity : null;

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
            // This registration is undone by the removal in onDestroyView().
            baseActivity.insetsListeners.add(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        var baseActivity = getActivity() instanceof BaseActivity activity ? activity : null;
        if (baseActivity != null) {
            baseActivity.insetsListeners.remove(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null lightStatusBars leaves the current status bar appearance as it is. The controller
        // is null until onCreate has run.
        if (lightStatusBars != null && insetsController != null) {
            insetsController.setAppearanceLightStatusBars(lightStatusBars);
        }
    }

    public int getLayoutId() {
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
     * Only ids above 0 are looked up. Before the root view exists, findView yields null,
     * and that null is passed on to setHeight.
     */
    public final void applyPaddingInsets(Insets insets) {
        int topId = getTopPaddingViewId();
        int bottomId = getBottomPaddingViewId();

        if (topId > 0) {
            View topView = this.findView(topId);
            CommonUtils.setHeight(insets.top, topView);
        }
        if (bottomId > 0) {
            View bottomView = this.findView(bottomId);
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
    public final View findView(int resId) {
        // Returns null while there is no view, so callers must handle a missing view.
        return getView() == null ? null : getView().findViewById(resId);
    }
}
