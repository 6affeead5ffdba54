/*
 * Holds a single purchase URL string, set and read through one getter and setter pair.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.card.beans;

import androidx.annotation.Keep;

@Keep
public class BuyUrlBean {

    private String buy_url;

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

}
