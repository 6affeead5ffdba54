/*
 * Shows one toast per state. It keeps a weak reference to the last toast shown for each state, so
 * the next show for that state cancels it first. The map's keys are weak and its toasts are weakly
 * referenced, so the map keeps neither alive.
 */
package app.util2;

import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Toaster library's show job (Toaster is not served; the first commit's merged
 * runnable app.dispatch2.DispatchTask holds it as mode 6 and stays out of the build): shows the
 * request's text as a system toast on the strategy's application, after cancelling the toast the
 * same strategy showed before.
 */
public final class ToastShowTask implements Runnable {
    /**
     * Shared by all tasks, so two tasks with the same state replace each other's toast.
     */
    private static final Map<ToastState, WeakReference<Toast>> shown = new WeakHashMap<>();
    public final ToastState state;
    public final ToastRequest request;

    public ToastShowTask(ToastState state, ToastRequest request) {
        this.state = state;
        this.request = request;
    }

    @Override
    public void run() {
        WeakReference<Toast> previous = shown.get(state);
        Toast old = previous == null ? null : previous.get();
        if (old != null) {
            old.cancel();
        }
        Toast toast = Toast.makeText(state.application, (CharSequence) request.text,
                request.duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        shown.put(state, new WeakReference<>(toast));
    }
}
