/*
 * Text watcher shared by the password-change fields; only afterTextChanged acts, calling the
 * activity's static updateSubmitState after every edit so the submit button follows the current
 * contents of all fields, whatever type the watcher was built with.
 */
package app.ui.bind;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvenia.vpn.ui.ChangePasswordActivity;

public final class ChangePasswordWatcher implements TextWatcher {

    public final int type;
    public final ChangePasswordActivity activity;

    public ChangePasswordWatcher(ChangePasswordActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every watched field re-checks the submit button
        ChangePasswordActivity.updateSubmitState(activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 框架强制要求的空实现
    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 框架强制要求的空实现
    }

}
