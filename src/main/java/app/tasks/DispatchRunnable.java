/*
 * One Runnable class that chooses its action by kind, so each posted job carries only a kind and
 * two objects. The casts in run fix what first and second must hold for each kind; a wrong pairing
 * throws ClassCastException when the job runs, not when it is built.
 */
package app.tasks;

import com.calvenia.vpn.manager.notice.NoticePlayer;
import com.calvenia.vpn.ui.SplashActivity;
import app.clash.engine.LogListener;
import com.github.kr328.clash.core.model.LogMessage;

import app.serverlist.LogRelay;

/**
 * The app's kinds of the first commit's merged runnable app.network.DispatchRunnable, which stays
 * out of the build (its other kinds are library internals): 12, the splash screen goes on to the
 * main screen once start-up is done; 17, a Clash log line goes to the log screen's sink, if one
 * is still set; 19, the notice player is marked idle, then the next notice is asked for.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Every kind other than 12 and 17 takes the default branch, so kind 19 and any other
        // number are handled as a notice player job.
        switch (kind) {
            case 12:
                ((SplashActivity) second).openMainActivity();
                return;
            case 17: {
                // Read into a local, so the null check and the call see the same sink.
                LogListener sink = ((LogRelay) first).sink;
                if (sink != null) {
                    sink.onLog((LogMessage) second);
                }
                return;
            }
            default:
                ((NoticePlayer) first).idle = true;
                ((Runnable) second).run();
        }
    }
}
