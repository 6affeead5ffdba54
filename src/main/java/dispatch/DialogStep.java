/*
 * Keeps the emitter of the pending Single, set by waitOnUser and cleared by close(), and the
 * dialog currently on screen. show() acts only while an emitter is held and the host is alive, so
 * a dialog appears only for a step still waiting. attach and execute(Activity) move that dialog
 * from a leaving host to a new one. Subclasses pass waitOnUser to Single.create and call close()
 * from their button handlers to claim the emitter exactly once.
 */
package dispatch;

import android.app.Activity;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

import io.reactivex.SingleEmitter;

/**
 * A step that waits on the user: it shows a two-button dialog on its host and shows it again on a
 * new host when the old one goes away.
 */
public abstract class DialogStep extends Step implements DialogActionListener {
    public SingleEmitter emitter;
    public AlertDialogBuilder dialog;

    /** Fills the texts of the dialog for this step. */
    public abstract void fill(AlertDialogBuilder dialog, Activity host);

    public final void waitOnUser(SingleEmitter emitter) {
        this.emitter = emitter;
        show();
    }

    public final void show() {
        Activity host = this.activity;
        // Without an emitter the step is not waiting; with no host, or one that is finishing,
        // there is nowhere to show, and execute(Activity) calls show() again for the next host.
        if (this.emitter == null || host == null || host.isFinishing()) {
            return;
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(host);
        fill(dialog, host);
        // Not cancelable, so back or an outside tap cannot close the dialog without a button
        // deciding the step.
        dialog.setCancelable(false);
        dialog.listener = this;
        dialog.show();
        // Kept so that dismissDialog can close exactly this dialog later.
        this.dialog = dialog;
    }

    /** Closes the dialog shown on the host; the step keeps waiting. */
    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final SingleEmitter close() {
        dismissDialog();
        SingleEmitter emitter = this.emitter;
        // Clearing before returning makes a second close() return null, which the button handlers
        // check so they act only once.
        this.emitter = null;
        return emitter;
    }

    @Override
    public final void attach(Activity leaving) {
        // Only the dialog on the leaving host is closed; the emitter stays, so the step keeps
        // waiting for the next host.
        if (leaving == this.activity) {
            dismissDialog();
        }
        super.attach(leaving);
    }

    @Override
    public final void execute(Activity host) {
        super.execute(host);
        // Any dialog on the old host is closed before a fresh one is built on the new host, so at
        // most one dialog is tracked.
        dismissDialog();
        show();
    }
}
