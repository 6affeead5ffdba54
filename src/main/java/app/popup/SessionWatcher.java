/*
 * A single shared instance is built on the first getInstance call. It is registered on the account
 * event bus in the same step, so onLogout reaches it. The flag and the emitter list are plain
 * public fields that the login flow reads and writes, and onLogout runs on the main thread.
 */
package app.popup;

import app.account.AccountApi;
import app.holder.LogoutEvent;

import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Requests that wait for a login: while the login screen is open ({@link #pending}) their emitters
 * wait in {@link #listeners}; LoginActivity completes them when the login ends (finishLogin) or
 * fails them when it is cancelled (cancelLogin).
 */
public final class SessionWatcher {

    public static SessionWatcher instance;

    /** True while a login screen opened for the waiting requests is showing. */
    public boolean pending;

    /** The SingleEmitters of the requests waiting for the login. */
    public final LinkedList listeners = new LinkedList();

    public static SessionWatcher getInstance() {
        if (instance == null) {
            instance = new SessionWatcher();
            // Registration happens only when the instance is created, so the bus holds this
            // subscriber once; registering the same object twice with EventBus would throw.
            AccountApi.getInstance().getEventBus().register(instance);
        }
        return instance;
    }

    /** A logout ends the session that a shown login screen was opened against. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Only the flag is cleared; emitters already waiting in listeners stay in the list.
        pending = false;
    }
}
