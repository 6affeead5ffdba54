/*
 * Subscribing to a Single built on this handler queues the emitter on the shared SessionWatcher
 * and opens the login screen at most once for all queued callers. The pending flag marks that a
 * login screen is already showing, so later subscribers only wait on it. The Single ends when
 * something else completes or fails the watcher's list.
 */
package app.sync;

import android.content.Intent;

import app.core.AppContext;
import app.popup.SessionWatcher;
import app.support.ExternalLinkOpener;

import com.calvenia.vpn.ui.login.LoginActivity;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * A request that waits for a login (MineFragment's login button): its emitter joins the
 * SessionWatcher's waiting list and, unless a login screen is already open for them, the login
 * screen is started. LoginActivity completes the list with its restart flag or fails it when
 * cancelled. bind is passed on as the screen's isBind extra.
 */
public final class ServersSuccessHandler implements SingleOnSubscribe {
    public final SessionWatcher watcher;
    public final boolean bind;

    public ServersSuccessHandler(SessionWatcher watcher, boolean bind) {
        this.watcher = watcher;
        this.bind = bind;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        watcher.listeners.add(emitter);
        // Later subscribers only join the list and end together with the first one.
        if (watcher.pending) {
            return;
        }
        watcher.pending = true;
        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_IS_BIND, bind);
        ExternalLinkOpener.getInstance().launch(AppContext.getTopActivity(), intent, null);
    }
}
