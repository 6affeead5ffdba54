/*
 * Ties the soft keyboard to one text field's focus and reaches the input method service through
 * the field's own context.
 */
package app.ui.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Shows the soft keyboard for the field while it has the focus and hides it when it loses it. */
public final class FocusKeyboardListener implements View.OnFocusChangeListener {
    public final EditText input;

    public FocusKeyboardListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service, nothing is shown or hidden.
        if (imm == null) {
            return;
        }
        if (hasFocus) {
            // Showing is posted to the field's queue, so it runs after this focus callback has
            // returned.
            input.post(() -> imm.showSoftInput(input, 0));
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
