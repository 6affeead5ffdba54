/*
 * Receives each log message from the engine and writes it to AppLogger as "[clash]: " followed by
 * the message's two fields. When the owning LogRelay has a sink, it also hands the message to a
 * DispatchRunnable run through ThreadUtils.
 */
package app.clash.config;

import com.github.kr328.clash.core.model.LogMessage;

import app.clash.engine.LogListener;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.tasks.DispatchRunnable;
import app.util.ThreadUtils;
import app.serverlist.LogRelay;

public final class ClashLogListener implements LogListener {
    public final LogRelay owner;

    public ClashLogListener(LogRelay owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onLog(LogMessage message) {
        LogRelay owner = this.owner;
        AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        String text = "[clash]: " + message.a + " " + message.b;
        ((AppLogger) logger).logInfo("com.calvenia.vpn.manager.clash.ClashLogManager", text);
        // sink is checked on every message, so setting or clearing it later takes effect for the
        // next message without re-registering.
        if (owner.sink != null) {
            ThreadUtils.execute(new DispatchRunnable(17, owner, message));
        }
    }
}
