/*
 * Wraps one AndroidBean in a final field that the constructor sets.
 */
package app.holder;

import com.calvenia.centralhub.services.config.beans.AndroidBean;

public final class AndroidHolder {
    public final AndroidBean value;

    public AndroidHolder(AndroidBean value) {
        this.value = value;
    }
}
