/*
 * Wraps one ServersBean in a final field that the constructor sets.
 */
package app.holder;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;

public final class ServersHolder {
    public final ServersBean value;

    public ServersHolder(ServersBean value) {
        this.value = value;
    }
}
