/*
 * Process-wide holder of network configuration state, created lazily by getInstance and shared
 * through public fields such as the listener list and the server time offset. onResponseCode turns
 * response codes into ConfigNotice tasks posted through ThreadUtils. TimeSyncInterceptor writes
 * serverTimeOffset.
 */
package app.network;

import com.calvenia.datacenter.http.HttpResponseBean;

import java.util.LinkedList;

import app.error.ApiException;
import app.util.ThreadUtils;

public final class ConfigManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ConfigManager instance;

    /**
     * TaskRunnable kind 0 notifies these listeners through a copy, so a callback may change this
     * list while being notified.
     */
    public final LinkedList listeners = new LinkedList<>();


    public ApiService primary;
    public ApiService secondary;
    /**
     * Added to SystemClock.elapsedRealtime, this gives the estimated server time, as traced in
     * TimeSyncInterceptor.
     */
    public Long serverTimeOffset;
    public String clientIp;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only codes 100 and 101 act. Code 100 posts a notice with no body and kind 0. Code 101 first
     * demands a body through ReplyParser.requireBody, then posts it with kind 1. Any other code is
     * ignored.
     */
    public final void onResponseCode(int responseCode, String url, ApiRequest apiRequest) throws ApiException {
        if (responseCode != 100) {
            if (responseCode == 101) {
                HttpResponseBean response = (HttpResponseBean) ReplyParser.requireBody(new ConfigTask(url, 3), apiRequest);
                ThreadUtils.post(new ConfigNotice(this, response, null, 1));
                return;
            }
            return;
        }
        ThreadUtils.post(new ConfigNotice(this, null, null, 0));
    }
}
