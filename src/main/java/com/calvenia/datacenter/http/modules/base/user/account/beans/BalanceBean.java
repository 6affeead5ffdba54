/*
 * The balance is a double, so 0 is also its value when never set.
 */
package com.calvenia.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

/**
 * The wallet balance.
 */
@Keep
public class BalanceBean {

    private double balance;

    public double getBalance() {
        return balance;
    }
}
