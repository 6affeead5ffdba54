/*
 * Wraps one AppInfo.ServerBean in a final field that the constructor sets.
 */
package app.holder;

import com.calvenia.datacenter.proxy.beans.AppInfo;

public final class ServerBeanHolder {
    public final AppInfo.ServerBean value;

    public ServerBeanHolder(AppInfo.ServerBean value) {
        this.value = value;
    }
}
