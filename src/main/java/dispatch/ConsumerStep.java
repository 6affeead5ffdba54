/*
 * Defers the run of the queued work until subscription, turns any success into an empty response,
 * and on failure records the message and leaves the Single pending behind a dialog. Confirm claims
 * the emitter and hands control to the retry runnable. Cancel claims it and finishes the host. The
 * pending Single never completes either way.
 */
package dispatch;

import android.app.Activity;

import app.clash.config.ClashCallable;
import app.dialog.AlertDialogBuilder;
import app.startup.SessionState;
import app.util4.ApiResponse;

import com.calvenia.vpn.R;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import androidx.core.util.Consumer;

/**
 * Waits for the work that a new app version queued (SessionState.pendingTasks). When it fails, a
 * dialog offers the retry. The consumer (InitManager's ActionConsumer kind 1) is kept for a
 * check-version URL: it stores one in params and runs the step before it again; this step's work
 * yields none, so it is not called.
 */
public final class ConsumerStep extends DialogStep {
    public final Runnable retry;
    public final Consumer consumer;
    public String error;

    public ConsumerStep(Runnable retry) {
        // The one-argument form leaves consumer null.
        this(retry, null);
    }

    public ConsumerStep(Runnable retry, Consumer consumer) {
        this.retry = retry;
        this.consumer = consumer;
    }

    @Override
    public Single execute(HashMap params) {
        // ClashCallable kind 4 runs the queued work in order, or nothing when the version is the same.
        Single done = Single.defer(new ClashCallable(SessionState.instance, 4)).map(result -> ApiResponse.EMPTY);
        return done.onErrorResumeNext(e -> {
            // The message is kept for the dialog text; a null message shows as "null".
            this.error = String.valueOf(((Throwable) e).getMessage());
            // The emitter goes to waitOnUser, which shows the dialog on the current host if there
            // is one.
            return Single.create(this::waitOnUser);
        });
    }

    @Override
    public void fill(AlertDialogBuilder dialog, Activity host) {
        dialog.hideTitle();
        dialog.setMessageText(host.getString(R.string.network_error_format, this.error));
        dialog.setConfirmText(host.getString(R.string.init_retry));
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        // close() returns null once the wait is over, so only the first press after a failure runs
        // the retry.
        if (close() != null) {
            this.retry.run();
        }
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        // The emitter is dropped unsignalled, and finishing the host ends the start-up screen.
        close();
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
