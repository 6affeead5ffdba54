/*
 * Lifecycle observer whose mode decides both the target's type and the events it reacts to. Mode 0
 * ties a WebJsBridge's event-bus registration to its owner's create and destroy events. Any other
 * mode tracks start and stop in a ForegroundState flag.
 */
package app.web.handlers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.account.AccountApi;
import app.state.ForegroundState;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    public final int mode;
    public final Object target;

    public LifecycleObserverAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (mode) {
            case 0:
                WebJsBridge bridge = (WebJsBridge) target;
                bridge.getClass();
                // Registering on ON_CREATE and removing on ON_DESTROY means the bridge gets login
                // and logout events only while its activity exists, and it does not stay
                // registered after destruction.
                if (event == Lifecycle.Event.ON_CREATE) {
                    AccountApi accountApi = AccountApi.getInstance();
                    accountApi.getEventBus().register(bridge);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    AccountApi accountApi = AccountApi.getInstance();
                    accountApi.getEventBus().unregister(bridge);
                }
                return;
            default:
                Lifecycle.Event start = Lifecycle.Event.ON_START;
                ForegroundState activityHolder = (ForegroundState) target;
                if (event == start) {
                    activityHolder.started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    activityHolder.started = false;
                }
                return;
        }
    }
}
