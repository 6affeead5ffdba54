/*
 * Rx consumer that resumes an UpgradeTask and ignores the emitted value: kind 0 calls
 * proceed(true) so progress is shown in the notification, and any other kind calls proceed(false).
 */
package app.popup;

import io.reactivex.functions.Consumer;

public final class ResultCallback implements Consumer {
    public final int kind;
    public final UpgradeTask task;

    public ResultCallback(UpgradeTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
        int i = kind;
        UpgradeTask task = this.task;
        switch (i) {
            case 0:
                task.proceed(true);
                return;
            default:
                task.proceed(false);
                return;
        }
    }
}
