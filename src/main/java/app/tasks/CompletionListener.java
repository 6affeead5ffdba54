/*
 * Bridges a Play-services Task to an RxJava SingleEmitter: one completion becomes exactly one
 * onSuccess or onError.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

/**
 * Passes a finished Play-services Task on to a Single: its result, or its failure (DispatchingCallback
 * 22, the Google sign-in and ID-token steps).
 */
public final class CompletionListener implements OnCompleteListener {
    public final SingleEmitter emitter;

    public CompletionListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            emitter.onSuccess(task.getResult());
        } else {
            Exception error = task.getException();
            // A failed Task can report a null exception, for example when it was cancelled; the
            // fallback IllegalStateException keeps a null out of onError.
            emitter.onError(error != null ? error : new IllegalStateException("Task failed"));
        }
    }
}
