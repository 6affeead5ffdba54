/*
 * Serves two needs of the main screen. It opens the drawer from the start edge, and, as an
 * Observable source, emits true to each subscriber once the screen is resumed.
 */
package homeui;

import androidx.core.view.GravityCompat;
import androidx.lifecycle.Lifecycle;

import com.calvenia.vpn.ui.main.MainActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The main screen's drawer and ready signal: opens the drawer for the home screen's menu, and
 * emits at once when the screen is ready or queues the emitter until it is.
 */
public final class DrawerController implements ObservableOnSubscribe {
    public final MainActivity activity;

    public DrawerController(MainActivity activity) {
        this.activity = activity;
    }

    public void openDrawer() {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // A screen already resumed emits at once; otherwise the emitter is parked in the
        // activity's list to be served later.
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Only onNext is sent, never onComplete, so the subscription stays open after the
            // signal.
            emitter.onNext(Boolean.TRUE);
        } else {
            activity.pendingEmitters.add(emitter);
        }
    }
}
