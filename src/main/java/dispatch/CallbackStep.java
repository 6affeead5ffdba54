/*
 * Chains two network calls, the server-config download and then the config fetch, into a Single of
 * an empty response, and switches to the main thread before errors are handled. On failure the
 * message is kept and the Single is left pending behind DialogStep's dialog. Confirm takes back
 * the emitter and hands control to the retry runnable, while cancel takes it back and finishes the
 * hosting activity.
 */
package dispatch;

import android.app.Activity;

import app.account.CommonRepository;
import app.dialog.AlertDialogBuilder;
import app.util4.ApiResponse;

import com.calvenia.vpn.R;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Downloads the server-config file (which may change the API server), then fetches the server's
 * config (through the API server that the common repository chose). When it
 * fails, a dialog (on the main thread) offers the retry, which runs the step again; closing it closes the splash.
 */
public final class CallbackStep extends DialogStep {
    public final Runnable retry;
    public String error;

    public CallbackStep(Runnable retry) {
        this.retry = retry;
    }

    @Override
    public Single execute(HashMap params) {
        CommonRepository.getInstance();
        return CommonRepository.getServerConfigFromServer().flatMap(serverConfig -> CommonRepository.fetchConfig()).map(config -> ApiResponse.EMPTY)
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(e -> {
            // String.valueOf turns a null message into the text "null" rather than failing.
            this.error = String.valueOf(((Throwable) e).getMessage());
            // Single.create hands the emitter to waitOnUser, which keeps it and shows the dialog
            // until a button handler claims it back through close().
            return Single.create(this::waitOnUser);
        });
    }

    @Override
    public void fill(AlertDialogBuilder dialog, Activity host) {
        dialog.hideTitle();
        // The kept error message fills the placeholder of the format string.
        dialog.setMessageText(host.getString(R.string.network_error_format, this.error));
        dialog.setConfirmText(host.getString(R.string.init_retry));
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        SingleEmitter emitter = close();
        // The pending Single never succeeds: the retry runs this step anew.
        if (emitter != null) {
            this.retry.run();
        }
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        // The emitter is dropped unsignalled, then the splash is finished if one still hosts the
        // step.
        close();
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
