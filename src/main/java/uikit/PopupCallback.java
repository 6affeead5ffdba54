package uikit;

/**
 * Told when a popup that a {@link PopupProvider} showed has closed, so the next one may show.
 */
public interface PopupCallback {
    void onPopupClosed();
}
