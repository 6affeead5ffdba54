/*
 * Implements ChangeListener only to carry the VpnRepository whose bus switchRoute and setVpnServer
 * post to.
 */
package app.account;

import app.datacenter.store.ChangeListener;

public final class VpnStateListener implements ChangeListener {

    public final VpnRepository vpnRepository;

    public VpnStateListener(VpnRepository vpnRepository) {
        this.vpnRepository = vpnRepository;
    }
}
