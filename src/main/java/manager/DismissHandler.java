/*
 * A dialog dismiss listener whose effect depends on its kind. For kind 1 it treats target as a
 * VipDismissListener and tells it the dialog closed; for any other kind a dismissal does nothing.
 */
package manager;

import android.content.DialogInterface;

import app.common.VipDismissListener;

/**
 * Dismiss listener of a popup's dialog; kind 1 tells the popup's callback that it closed.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1:
                ((VipDismissListener) target).onDismissed();
                break;
            default:
                break;
        }
    }
}
