/*
 * Dismiss listener that removes the dialog's activity key from the holder's weak dialogs map once
 * the dialog closes, so the map stops pointing at a closed dialog.
 */
package app.popup;

import android.app.Activity;
import android.content.DialogInterface;

import app.bus.EventBus;

import java.util.WeakHashMap;

public final class DismissCallback2 implements DialogInterface.OnDismissListener {
    public final EventBus holder;
    public final Activity activity;

    public DismissCallback2(EventBus holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((WeakHashMap<?, ?>) holder.dialogs).remove(activity);
    }
}
