/*
 * Carries one wallet address string. It stays null until setWallet_address runs, and the getter
 * returns it as stored.
 */
package com.calvenia.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

/**
 * 钱包
 */
@Keep
public class WalletBean {

    private String wallet_address;

    public String getWallet_address() {
        return wallet_address;
    }

    public void setWallet_address(String wallet_address) {
        this.wallet_address = wallet_address;
    }

}
