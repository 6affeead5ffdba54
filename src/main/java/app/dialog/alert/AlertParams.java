/*
 * A plain mutable holder with public fields. A null button text means DialogBuilder leaves that
 * button out, and cancelable starts as true, so the dialog can be cancelled with back unless a
 * caller turns that off.
 */
package app.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What a DialogBuilder's dialog shows: title, message, the two buttons with their listeners, and
 * whether it may be cancelled. The builder hands these to the served AlertDialog builder.
 */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public boolean cancelable = true;

    public AlertParams(Context context) {
        this.context = context;
    }
}
