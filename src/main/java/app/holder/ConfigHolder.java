/*
 * Wraps one ConfigBean in a final field that the constructor sets.
 */
package app.holder;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;

public final class ConfigHolder {
    public final ConfigBean value;

    public ConfigHolder(ConfigBean value) {
        this.value = value;
    }
}
