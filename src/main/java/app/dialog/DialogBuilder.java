/*
 * Callers fill params before create, and create copies them onto the builder in one go. Changes
 * made to params afterwards don't reach the built dialog.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.dialog.alert.AlertParams;

/**
 * The served AlertDialog builder with its settings gathered in {@link #params} first; create()
 * applies them.
 */
public final class DialogBuilder extends AlertDialog.Builder {
    /**
     * Declared as Object, but it is always the AlertParams made in the constructor, and create
     * casts it back.
     */
    public final Object params;

    public DialogBuilder(Context context) {
        super(context);
        this.params = new AlertParams(context);
    }

    @Override
    public AlertDialog create() {
        AlertParams p = (AlertParams) params;
        setTitle(p.title);
        setMessage(p.message);
        // A button is added only when its text is set; its listener may be null.
        if (p.positiveButtonText != null) {
            setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        }
        setCancelable(p.cancelable);
        return super.create();
    }
}
