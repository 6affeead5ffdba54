/*
 * Receives the toggled button and its new state, so one listener can serve several toggles.
 */
package listeners;

import com.calvenia.uikit.view.IosLikeToggleButton;

/**
 * Told by an {@link IosLikeToggleButton} when the user switches it on or off (the settings
 * screen's fake-ip toggle sets one).
 */
public interface OnToggleChangedListener {
    void onToggleChanged(IosLikeToggleButton button, boolean checked);
}
