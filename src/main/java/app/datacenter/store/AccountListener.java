/*
 * Receives account-info changes, plus a separate call when the node changes.
 */
package app.datacenter.store;

import com.calvenia.datacenter.proxy.beans.AccountInfoBean;

public interface AccountListener {
    void onNodeChanged();

    void onAccountInfoChanged(AccountInfoBean data);
}
