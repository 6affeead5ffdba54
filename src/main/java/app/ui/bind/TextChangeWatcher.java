/*
 * One text watcher class serving five screens and dialogs, with type choosing both how target is
 * cast and what happens after each edit. Type 0 re-filters the access-control package list by the
 * new text and scrolls it to the top; type 1 leaves the check to RegisterByThirdActivity; the
 * others enable a confirm or submit button only while one input is non-empty. The target must be
 * of the class its type expects, or the cast throws ClassCastException. The before and on
 * callbacks do nothing.
 */
package app.ui.bind;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calvenia.vpn.ui.AccessControlPackageActivity;
import com.calvenia.vpn.ui.RegisterByThirdActivity;
import com.calvenia.vpn.ui.SetPasswordActivity;

import util.ExceptionFactory;
import app.billing.dialog.CodeEntryDialog;
import app.billing.dialog.CouponInputDialog;

public final class TextChangeWatcher implements TextWatcher {

    /*
     * 0: AccessControlPackageActivity
     * 1: RegisterByThirdActivity
     * 2: SetPasswordActivity
     * 3, 4: CodeEntryDialog
     * otherwise: CouponInputDialog
     */
    public final int type;
    /**
     * Typed as Object so one class can hold any of the targets; afterTextChanged casts it
     * according to type.
     */
    public final Object target;

    public TextChangeWatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (type) {
            case 0: // 对应 AccessControlPackageActivity
                AccessControlPackageActivity accessControlPackageActivity = (AccessControlPackageActivity) target;
                accessControlPackageActivity.adapter.setList(accessControlPackageActivity.filterPackages(editable.toString()));
                // Resets the scroll position so the filtered list is shown from its first row.
                accessControlPackageActivity.packageList.scrollTo(0, 0);
                return;

            case 1: // 对应 RegisterByThirdActivity
                ((RegisterByThirdActivity) target).refreshSubmitState();
                return;

            case 2: // 对应 SetPasswordActivity
                SetPasswordActivity setPasswordActivity = (SetPasswordActivity) target;
                // Only passwordInput is checked, so the button follows that single field.
                setPasswordActivity.confirmButton.setEnabled(!ExceptionFactory.isEmpty(setPasswordActivity.passwordInput));
                return;

            case 3: // 对应 CodeEntryDialog
            case 4: // 对应 CodeEntryDialog
                CodeEntryDialog codeEntryDialog = (CodeEntryDialog) target;
                // Types 3 and 4 share this branch; inputField is cast to EditText before the
                // emptiness check.
                codeEntryDialog.submitButton.setEnabled(!ExceptionFactory.isEmpty((EditText) codeEntryDialog.inputField));
                return;

            default: // 对应 CouponInputDialog
                CouponInputDialog couponInputDialog = (CouponInputDialog) target;
                couponInputDialog.confirmButton.setEnabled(!ExceptionFactory.isEmpty(couponInputDialog.input));
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // 框架强制要求的空实现
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // 框架强制要求的空实现
    }

}
