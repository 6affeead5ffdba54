/*
 * Pairs an open flag with a description string. open reads false and desc reads null until their
 * setters run.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.card.beans;

import androidx.annotation.Keep;

@Keep
public class ExchangeInfoBean {
    private boolean open;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public boolean isOpen() {
        return open;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
