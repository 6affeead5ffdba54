/*
 * Relays server-list changes onto the VpnRepository event bus as ServersHolder events with a log
 * line. VpnRepository.getInstance sets instances of it as the listener on ServersManager, the
 * servers store and LoadTask.
 */
package app.account;

import app.holder.ServersHolder;
import app.di.ServiceLocator;
import app.support.AppLogger;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;

public final class ServersListener {

    public final VpnRepository vpnRepository;

    public ServersListener(VpnRepository vpnRepository) {
        this.vpnRepository = vpnRepository;
    }

    public void onServersChanged(ServersBean servers) {
        AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
        ((AppLogger) logger).log("com.calvenia.datacenter.repository.VPNRepository",
                "onServersChanged: " + servers);
        vpnRepository.getEventBus().post(new ServersHolder(servers));
    }
}
