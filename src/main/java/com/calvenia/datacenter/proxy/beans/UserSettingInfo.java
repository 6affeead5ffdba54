/*
 * Keeps two per-user display values: a flag for the invite activity rule having been shown and a
 * long time for the buy-VIP activity last shown. They start at false and 0, and the setters store
 * any value.
 */
package com.calvenia.datacenter.proxy.beans;

import androidx.annotation.Keep;

@Keep
public class UserSettingInfo {

    private boolean isInviteActivityRuleShowed;
    private long lastShowBuyVipActivityTime;

    public long getLastShowBuyVipActivityTime() {
        return lastShowBuyVipActivityTime;
    }

    public boolean isInviteActivityRuleShowed() {
        return isInviteActivityRuleShowed;
    }

    public void setInviteActivityRuleShowed(boolean inviteActivityRuleShowed) {
        isInviteActivityRuleShowed = inviteActivityRuleShowed;
    }

    public void setLastShowBuyVipActivityTime(long lastShowBuyVipActivityTime) {
        this.lastShowBuyVipActivityTime = lastShowBuyVipActivityTime;
    }

}
