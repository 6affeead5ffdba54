/*
 * Finally-action for an upgrade step's stream; it runs on success, error or disposal and clears
 * the download notification only when the step was started with progress shown.
 */
package app.popup;

import io.reactivex.functions.Action;

public final class DismissLoadingAction implements Action {
    public final int kind;
    public final boolean showLoading;

    public DismissLoadingAction(int kind, boolean showLoading) {
        this.kind = kind;
        this.showLoading = showLoading;
    }

    @Override
    public final void run() {
        // Both kinds take the same path; kind 0 is built for URL lookup, kind 1 for download.
        switch (kind) {
            case 0:
                if (showLoading) {
                    LocalNotifier.getInstance().removeNotification();
                }
                return;
            default:
                if (showLoading) {
                    LocalNotifier.getInstance().removeNotification();
                }
                return;
        }
    }
}
