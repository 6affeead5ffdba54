/*
 * Receives the results of the forgot-password screen's requests, with type choosing the reaction.
 * Types 0 and 1 start the countdown on the send-code view; every other type shows the same message
 * resource and closes the activity. The emitted value is not read on any path, so reaching accept
 * is itself the signal.
 */
package app.ui.bind;

import com.calvenia.vpn.ui.ForgetPasswordActivity;

import app.startup.ErrorHandler;
import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;

public final class ForgetPasswordResultConsumer implements Consumer {
    // 0 and 1: code sent, otherwise: password reset
    public final int type;
    public final ForgetPasswordActivity activity;

    public ForgetPasswordResultConsumer(ForgetPasswordActivity forgetPasswordActivity, int i) {
        this.type = i;
        this.activity = forgetPasswordActivity;
    }

    @Override
    public final void accept(Object obj) {
        ForgetPasswordActivity forgetPasswordActivity = this.activity;
        int i = this.type;
        switch (i) {
            case 0:
            case 1:
                // No finish here, so the user stays on the screen while the countdown runs.
                forgetPasswordActivity.sendCodeView.startCountdown();
                return;
            case 2:
                forgetPasswordActivity.getClass();
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.showErrorRes(2131820611);
                // Called after the message call, so the message is raised before the activity
                // closes.
                forgetPasswordActivity.finish();
                return;
            default:
                forgetPasswordActivity.getClass();
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.showErrorRes(2131820611);
                forgetPasswordActivity.finish();
                return;
        }
    }
}
