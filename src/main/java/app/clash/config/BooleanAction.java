/*
 * Turns a boolean result into one of three actions, chosen by actionKind. The target is cast to
 * the type that kind expects, so a mismatched pair throws ClassCastException. Kind 0 drives a
 * ClashConfigManager, kind 1 attaches a log listener for a LogRelay, and any other kind runs a
 * Runnable only when the value is false.
 */
package app.clash.config;

import com.calvenia.vpn.manager.clash.ClashConfigManager;
import app.clash.engine.ClashEngine;

import app.serverlist.LogRelay;

public final class BooleanAction {
    public final int actionKind;
    public final Object target;

    public BooleanAction(Object target, int actionKind) {
        super();
        this.actionKind = actionKind;
        this.target = target;
    }

    public final void handleResult(boolean value) {
        switch (this.actionKind) {
            case 0: {
                ClashConfigManager manager = (ClashConfigManager) this.target;
                if (value) {
                    // The first true result only sets initialized; applyConfig runs on each true
                    // result after that, and a false result does nothing.
                    if (manager.initialized) {
                        manager.applyConfig();
                    } else {
                        manager.initialized = true;
                    }
                }
                return;
            }
            case 1: {
                LogRelay relay = (LogRelay) this.target;
                if (value) {
                    LogListenerRegistrar registrar = new LogListenerRegistrar(relay);
                    registrar.invoke(ClashEngine.getInstance());
                }
                return;
            }
            default:
                if (!value) {
                    ((Runnable) this.target).run();
                }
                return;
        }
    }
}
