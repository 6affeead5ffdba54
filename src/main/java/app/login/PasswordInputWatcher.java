/*
 * Text watcher for a LoginFormPage that recomputes the password form's login button after every
 * edit; the other two callbacks do nothing.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordInputWatcher implements TextWatcher {
    public final int mode;
    public final LoginFormPage page;

    public PasswordInputWatcher(LoginFormPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs once the edit has been applied, so the emptiness check sees the new text.
        page.updatePasswordButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
