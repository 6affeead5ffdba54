/*
 * Wraps one DescBean in a final field that the constructor sets.
 */
package app.holder;

import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.DescBean;

public final class DescHolder {
    public final DescBean value;

    public DescHolder(DescBean value) {
        this.value = value;
    }
}
