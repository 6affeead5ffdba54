/*
 * Forwards account-info changes from the data-center store onto the VpnRepository event bus as
 * AccountInfoHolder events, and logs each one under the VPNRepository tag.
 * VpnRepository.getInstance adds an instance to the account store's listener list.
 */
package app.account;

import app.holder.AccountInfoHolder;
import app.di.ServiceLocator;
import app.support.AppLogger;

import com.calvenia.datacenter.proxy.beans.AccountInfoBean;

public final class AccountListener implements app.datacenter.store.AccountListener {

    public final VpnRepository vpnRepository;

    public AccountListener(VpnRepository vpnRepository) {
        this.vpnRepository = vpnRepository;
    }

    /**
     * Node changes are ignored.
     */
    @Override
    public final void onNodeChanged() {

    }

    @Override
    public final void onAccountInfoChanged(AccountInfoBean accountInfo) {
        AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
        ((AppLogger) logger).log("com.calvenia.datacenter.repository.VPNRepository",
                "onAccountChanged: " + accountInfo);
        vpnRepository.getEventBus().post(new AccountInfoHolder(accountInfo));
    }
}
