/*
 * Wraps one NoticesBean in a final field that the constructor sets.
 */
package app.holder;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;

public final class NoticesHolder {
    public final NoticesBean value;

    public NoticesHolder(NoticesBean value) {
        this.value = value;
    }
}
