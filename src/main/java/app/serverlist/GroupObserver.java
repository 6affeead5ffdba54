/*
 * Routes listener callbacks by the mode fixed at construction, casting target to the type that
 * mode expects. In mode 0, apply-state changes are forwarded to a ProxyGroup together with the
 * current server load state. Mode 1 hands new servers to a SpeedTestManager and starts a test, and
 * mode 2 makes a ClashServerManager sync its active server. Mode 3 unregisters itself from
 * ClashConfigManager and, while ClashStateManager is running, restarts and rebinds TunService,
 * posting EventBus action 3 when either step fails. Other callbacks and unmatched modes do
 * nothing, and a target of the wrong type throws ClassCastException.
 */
package app.serverlist;

import app.account.VpnRepository;
import app.clash.config.ClashServerManager;
import app.clash.config.ClashStateManager;
import app.clash.config.SpeedTestManager;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.home.ActionConsumer;
import app.service.RemoteServiceConnection;
import app.support.AppLogger;
import app.sync.ServersManager;
import app.util2.CommonUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.github.kr328.clash.service.TunService;

import app.bus.EventBus;

/**
 * Multi-purpose callback whose behavior depends on the mode it was created with.
 */
public final class GroupObserver {
  /**
   * Selects the switch branch in each callback; 0 to 3 are handled, and any other value makes
   * every callback a no-op.
   */
  public final int mode;
  public final Object target;

  public GroupObserver(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  public void onApplyStateChanged(int state) {
    switch (this.mode) {
      case 0:
        VpnRepository.getInstance().getClass();
        int loadState = ServersManager.getInstance().loadState;
        ((ProxyGroup) target).updateState(loadState, state);
        break;
      default:
    }
  }

  public final void onServerDeselected(ServersBean server) {}

  public void onServersChanged(ServersBean server) {
    switch (this.mode) {
      case 1:
        SpeedTestManager speedTest = (SpeedTestManager) target;
        // The servers are stored before startSpeedTest runs, so the test works on the bean passed
        // in.
        speedTest.servers = server;
        speedTest.startSpeedTest();
        break;
      default:
    }
  }

  public final void onIndexChanged(int index) {}

  public final void onReset() {}

  public void notifyChanged() {
    switch (this.mode) {
      case 2:
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
            .logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "onConfigLoaded");
        ClashServerManager clashServerManager = (ClashServerManager) this.target;
        clashServerManager.syncActiveServer();
        break;
      case 3:
        // Removing this listener first makes the handler run once per registration, even when the
        // restart below is skipped.
        ClashConfigManager.getInstance().listeners.remove(this);
        RemoteServiceConnection remoteServiceConnection = (RemoteServiceConnection) this.target;
        // Mode 3 reaches the state manager through the connection's own target, so target must be
        // a RemoteServiceConnection whose target is a ClashStateManager.
        ClashStateManager clashStateManager = (ClashStateManager) remoteServiceConnection.target;
        if (clashStateManager.running) {
          ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
              .logWarn("com.calvenia.vpn.manager.clash.ClashStateManager", "Try restart tun service");
          Context context = AppContext.get();
          Intent intent = new Intent(AppContext.get(), TunService.class);
          // From API 26, a service started from the background must use startForegroundService; a
          // null ComponentName means the service could not be found.
          ComponentName componentName =
              Build.VERSION.SDK_INT >= 26
                  ? context.startForegroundService(intent)
                  : context.startService(intent);
          if (componentName != null) {
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
                .logInfo("com.calvenia.vpn.manager.clash.ClashStateManager", "Restart tun service success");
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
                .logWarn("com.calvenia.vpn.manager.clash.ClashStateManager", "Try rebind tun service");
            Context context2 = AppContext.get();
            clashStateManager = (ClashStateManager) remoteServiceConnection.target;
            // The current binding is dropped before stateCallback is bound again, so the same
            // connection is never bound twice.
            context2.unbindService(clashStateManager.stateCallback);
            Context context3 = AppContext.get();
            Intent intent2 = new Intent(AppContext.get(), TunService.class);
            boolean bound =
                context3.bindService(
                    intent2, clashStateManager.stateCallback, Context.BIND_AUTO_CREATE);
            // pending holds the bindService result: true means a connection is expected, false
            // means the rebind failed.
            clashStateManager.pending = bound;
            if (bound) {
              ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
                  .logInfo("com.calvenia.vpn.manager.clash.ClashStateManager", "Rebind tun service success");
            } else {
              ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
                  .logError("com.calvenia.vpn.manager.clash.ClashStateManager", "Rebind tun service failed");
              // Creates the shared EventBus lazily, so the failure path works even if nothing has
              // used it yet.
              if (EventBus.instance == null) {
                EventBus.instance = new EventBus();
              }
              EventBus eventBus = EventBus.instance;
              eventBus.getClass();
              CommonUtils.runWithActivity(new ActionConsumer(eventBus, 3));
            }
          } else {
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class))
                .logError("com.calvenia.vpn.manager.clash.ClashStateManager", "Restart tun service failed");
            if (EventBus.instance == null) {
              EventBus.instance = new EventBus();
            }
            EventBus eventBus2 = EventBus.instance;
            eventBus2.getClass();
            CommonUtils.runWithActivity(new ActionConsumer(eventBus2, 3));
          }
        }
      // Case 3 falls through to the empty default, which ends the call.
      default:
    }
  }
}
