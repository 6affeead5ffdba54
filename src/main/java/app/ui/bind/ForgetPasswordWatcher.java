package app.ui.bind;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvenia.vpn.ui.ForgetPasswordActivity;

/**
 * Type is stored but unused; all fields share one handler.
 */
public final class ForgetPasswordWatcher implements TextWatcher {

    public final int type;
    public final ForgetPasswordActivity activity;

    public ForgetPasswordWatcher(ForgetPasswordActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every watched field re-checks the submit button
        // Re-checks whether submit can be enabled after each change.
        activity.refreshSubmitButton();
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
