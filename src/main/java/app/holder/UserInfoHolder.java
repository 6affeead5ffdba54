package app.holder;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

/**
 * Wraps one user InfoBean in a final field that the constructor sets.
 */
public final class UserInfoHolder {
    public final InfoBean value;

    public UserInfoHolder(InfoBean value) {
        this.value = value;
    }
}
