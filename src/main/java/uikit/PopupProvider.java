package uikit;

import android.app.Activity;

/**
 * Shows one popup on the given screen when its turn comes (DispatchTask mode 8, a notice); the
 * returned runnable takes the popup down again.
 */
public interface PopupProvider {
    Runnable provide(Activity activity, PopupCallback callback);
}
