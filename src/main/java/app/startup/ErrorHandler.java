/*
 * Offers static helpers that post toasts through ToastManager. handleError drops two kinds of
 * expected errors. For any other error it shows the message, or a resource string plus the
 * exception's class name, and logs the error with its cause through the AppLogger service.
 */
package app.startup;

import android.text.TextUtils;

import app.account.AccountApi;
import app.error.ApiException;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.task.DbNotOpenException;
import app.util2.ToastManager;

public final class ErrorHandler {
    public static ErrorHandler instance;

    public static void showToastRes(int resId) {
        ToastManager.getInstance().postToast(AppContext.getContext().getString(resId));
    }

    public static void showToast(CharSequence msg) {
        ToastManager.getInstance().postToast(msg);
    }

    public static void showErrorRes(int resId) {
        ToastManager.getInstance().postToast(AppContext.getContext().getString(resId));
    }

    public static void handleError(Throwable e) {
        // 以下异常不显示Toast
        if (e instanceof DbNotOpenException && !AccountApi.getInstance().loggedIn) return;
        if (e instanceof ApiException) {
            int code = ((ApiException) e).code;
            if (code == 100 || code == 101) return;
        }

        // An empty or null localized message is replaced by the resource string directly followed
        // by the exception's class name.
        String msg = TextUtils.isEmpty(e.getLocalizedMessage()) ? AppContext.getContext().getString(2131820923) + e.getClass().getName() : e.getLocalizedMessage();
        showToast(msg);

        // Logged under a fixed source name, with e.toString() as the message and the exception
        // attached.
        AppLogger logService = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        ((AppLogger) logService).logErrorWithCause(
                "com.calvenia.common.services.ToastImpl",
                e.toString(),
                e
        );
    }
}
