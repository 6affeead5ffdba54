package listeners;

import com.calvenia.uikit.view.IosLikeToggleButton;

/** Told when the user turns an IosLikeToggleButton on or off (not when code sets it silently). */
public interface OnToggleChangedListener {
    void onToggleChanged(IosLikeToggleButton button, boolean checked);
}
