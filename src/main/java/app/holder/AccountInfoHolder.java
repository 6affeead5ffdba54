/*
 * Wraps one AccountInfoBean in a final field that the constructor sets.
 */
package app.holder;

import com.calvenia.datacenter.proxy.beans.AccountInfoBean;

public final class AccountInfoHolder {
    public final AccountInfoBean value;

    public AccountInfoHolder(AccountInfoBean value) {
        this.value = value;
    }
}
