/*
 * Wraps showing a popup in a Single, so a popup queue can wait for the popup to close. subscribe
 * defers to runWithActivity; once an activity is available, it shows the dialog with a close
 * callback that succeeds the emitter.
 */
package app.tasks;

import app.common.VipDialogProvider;
import app.util2.CommonUtils;
import app.util4.ApiResponse;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Kind 26: shows a waiting popup (a notice, the buy-VIP activity) on the activity in front, or on
 * the next one that comes to the front, and ends with EMPTY when the popup is closed, so the
 * popup queue (F_2) shows the next one only then. Disposing it closes the popup.
 */
public final class TaskAdapter implements SingleOnSubscribe {
    public final VipDialogProvider provider;
    public final int kind;

    public TaskAdapter(VipDialogProvider provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        CommonUtils.runWithActivity(activity -> {
            // The subscriber may have been disposed while waiting for an activity; in that case no
            // popup is shown.
            if (emitter.isDisposed()) {
                return;
            }
            Runnable close = provider.showVipDialog((android.app.Activity) activity, () -> emitter.onSuccess(ApiResponse.EMPTY));
            emitter.setCancellable(close::run);
        });
    }
}
