/*
 * Relays lottery description changes from ResultLoader onto the VpnRepository event bus as
 * DescHolder events, and logs each one under the VPNRepository tag. VpnRepository.getInstance adds
 * one instance to the loader's listener list.
 */
package app.account;

import app.holder.DescHolder;
import app.di.ServiceLocator;
import app.support.AppLogger;
import app.sync.LotteryDescListener;

import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.DescBean;

public final class LotteryListener implements LotteryDescListener {

    public final VpnRepository vpnRepository;

    public LotteryListener(VpnRepository vpnRepository) {
        this.vpnRepository = vpnRepository;
    }

    /**
     * Start notifications are ignored.
     */
    @Override
    public final void onStart() {

    }

    @Override
    public final void onDescChanged(DescBean desc) {
        AppLogger logger = ServiceLocator.getInstance(AppLogger.class);
        ((AppLogger) logger).log("com.calvenia.datacenter.repository.VPNRepository",
                "onLotteryInfoChanged: " + desc);
        vpnRepository.getEventBus().post(new DescHolder(desc));
    }
}
